package com.renvivel.perfectlib;

/**
 * Stateless ColorValue mapper backed by ColorSetting; getInstance always returns one shared
 * object.
 */
final class ColorSettingMapper implements Transforms.Mapper {
    private static final ColorSettingMapper INSTANCE = new ColorSettingMapper();

    private ColorSettingMapper() {
    }

    public static Transforms.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return ColorSetting.access$3500((MakeupData.EffectInfo.ColorValue) value);
    }
}
