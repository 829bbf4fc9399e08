package com.renvivel.perfectlib;

final class StringLookupFunction implements Functions.ThrowingFunction {

    private static final StringLookupFunction INSTANCE =
            new StringLookupFunction();

    private StringLookupFunction() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    /**
     * Maps a String id to checkNeedToUpdateForId; input that is not a String fails the cast.
     */
    @Override
    public Object map(Object value) {
        return ProductMaskHelper.checkNeedToUpdateForId((String) value);
    }
}
