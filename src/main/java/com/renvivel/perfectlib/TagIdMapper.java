package com.renvivel.perfectlib;

/**
 * Holds no fields, so one shared instance serves every caller. Input must be a GenericTagGroup.
 */
final class TagIdMapper implements Functions.ThrowingFunction {
    private static final TagIdMapper INSTANCE = new TagIdMapper();

    private TagIdMapper() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object group) {
        return TagHandler.toTagId((Tags.GenericTagGroup) group);
    }
}
