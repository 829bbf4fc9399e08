/*
 * Shared, stateless Guava Function that converts each MakeupData.ColorValue through
 * ColorSetting.access$3500; a single INSTANCE serves every caller because the mapper holds no
 * fields.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;
import makeup.pattern.MakeupData;

final class ColorSettingMapper implements Function {
    private static final ColorSettingMapper INSTANCE = new ColorSettingMapper();

    private ColorSettingMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return ColorSetting.access$3500((MakeupData.ColorValue) value);
    }
}
