package com.renvivel.perfectlib;

import makeup.pattern.MakeupData;
import com.google.common.base.Function;

/**
 * Stateless, so a single instance is reused. Maps each look entry of a palette to its value
 * through VtoPattern.SubPalette.toValue.
 */
final class PatternResultFunction implements Function<Object, Object> {
    private static final PatternResultFunction INSTANCE = new PatternResultFunction();

    private PatternResultFunction() {
    }

    public static Function<Object, Object> instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object entry) {
        return VtoPattern.SubPalette.toValue((MakeupData.ColorValue) entry);
    }
}
