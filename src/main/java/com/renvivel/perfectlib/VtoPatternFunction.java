/*
 * Maps each PatternPaletteInfo through VtoPattern.PatternMajor.matchPaletteInfo, paired with one
 * PatternMajor captured at creation, and returns that call's result.
 */
package com.renvivel.perfectlib;

import palette.PatternPaletteInfo;
import util.function.ThrowingFunction;

final class VtoPatternFunction implements ThrowingFunction {
    /** Fields */
    private final VtoPattern.PatternMajor pattern;

    /** Constructors */
    private VtoPatternFunction(VtoPattern.PatternMajor pattern) {
        this.pattern = pattern;
    }

    /** Public */
    public static ThrowingFunction create(VtoPattern.PatternMajor pattern) {
        return new VtoPatternFunction(pattern);
    }

    @Override
    public Object map(Object patternPaletteInfo) {
        // The pattern never changes, so every info this instance maps is paired with the same
        // pattern.
        return VtoPattern.PatternMajor.matchPaletteInfo(pattern, (PatternPaletteInfo) patternPaletteInfo);
    }
}
