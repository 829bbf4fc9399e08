/*
 * Stateless, shared Guava Function that converts each MakeupData.ColorValue with
 * VtoPattern.PatternMajor.toValue and returns the result; an input that is not a ColorValue fails
 * the cast.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;
import makeup.pattern.MakeupData;

final class VtoPatternMapper implements Function {
    private static final VtoPatternMapper INSTANCE = new VtoPatternMapper();

    private VtoPatternMapper() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return VtoPattern.PatternMajor.toValue((MakeupData.ColorValue) value);
    }
}
