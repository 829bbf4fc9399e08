package com.renvivel.perfectlib;

/**
 * Stateless ColorValue mapper; getInstance always returns the same single instance.
 */
final class VtoPatternMapper implements Transforms.Mapper {
    private static final VtoPatternMapper INSTANCE = new VtoPatternMapper();

    private VtoPatternMapper() {
    }

    public static Transforms.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return VtoPattern.PatternMajor.access$3800((MakeupData.EffectInfo.ColorValue) value);
    }
}
