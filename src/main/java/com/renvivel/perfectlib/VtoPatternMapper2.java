/*
 * ThrowingFunction that matches each PatternPaletteInfo against a patterns map captured at
 * creation, returning the result of VtoPattern.SubPalette.matchPattern.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import palette.PatternPaletteInfo;
import util.function.ThrowingFunction;

final class VtoPatternMapper2 implements ThrowingFunction {
    /**
     * Stored by reference, so edits to the map after creation change the results of later map
     * calls.
     */
    private final Map patterns;

    private VtoPatternMapper2(Map patterns) {
        this.patterns = patterns;
    }

    public static ThrowingFunction create(Map patterns) {
        return new VtoPatternMapper2(patterns);
    }

    @Override public Object map(Object paletteInfo) {
        return VtoPattern.SubPalette.matchPattern(patterns, (PatternPaletteInfo) paletteInfo);
    }
}
