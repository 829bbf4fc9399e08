package com.renvivel.perfectlib;

import makeup.pattern.MakeupData;
import com.google.common.base.Function;

/**
 * Stateless, so a single instance is reused. Maps each look entry of a palette to its value
 * through VtoPattern.PatternMajor.toValue.
 */
final class PatternMajorResultFunction implements Function<Object, Object> {
    private static final PatternMajorResultFunction INSTANCE = new PatternMajorResultFunction();

    private PatternMajorResultFunction() {
    }

    public static Function<Object, Object> instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object entry) {
        return VtoPattern.PatternMajor.toValue((MakeupData.ColorValue) entry);
    }
}
