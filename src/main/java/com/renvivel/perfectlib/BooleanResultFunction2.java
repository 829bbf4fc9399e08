package com.renvivel.perfectlib;

final class BooleanResultFunction2 implements Functions.ThrowingFunction {

    private final boolean enabled;

    private BooleanResultFunction2(boolean enabled) {
        this.enabled = enabled;
    }

    public static Functions.ThrowingFunction create(boolean enabled) {
        return new BooleanResultFunction2(enabled);
    }

    /**
     * Applies the flag captured at creation to each ColorList passed in; the flag cannot change
     * afterwards.
     */
    @Override
    public Object map(Object value) {
        return PhotoMakeupInternal.applyEnabledFlag(
                enabled, (ColorCollections.ColorList) value);
    }
}
