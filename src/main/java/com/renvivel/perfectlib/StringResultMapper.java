package com.renvivel.perfectlib;

/**
 * Stateless shared instance; input must be a String or the cast throws.
 */
final class StringResultMapper implements Functional.Mapper {
    private static final StringResultMapper INSTANCE = new StringResultMapper();

    private StringResultMapper() {
    }

    public static Functional.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object instance) {
        return ApplyEffectUtility.access$7300((String) instance);
    }
}
