package com.renvivel.perfectlib;

/**
 * Stateless ColorValue mapper; getInstance always returns the one shared object.
 */
final class SkuInfoConverter implements Transforms.Mapper {
    private static final SkuInfoConverter INSTANCE = new SkuInfoConverter();

    private SkuInfoConverter() {
    }

    public static Transforms.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return SkuInfo.ColorSkuInfo.access$3500((MakeupData.EffectInfo.ColorValue) value);
    }
}
