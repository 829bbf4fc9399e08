package com.renvivel.perfectlib;

import java.util.Map;

final class VtoPatternMapper2 implements Functions.ThrowingFunction {
    private final Map patterns;

    private VtoPatternMapper2(Map patterns) {
        this.patterns = patterns;
    }

    public static Functions.ThrowingFunction create(Map patterns) {
        return new VtoPatternMapper2(patterns);
    }

    /**
     * Each palette info is matched against the same pattern map, which was captured at creation
     * and is held by reference.
     */
    @Override public Object map(Object paletteInfo) {
        return VtoPattern.SubPalette.matchPattern(patterns, (Palette.PatternPaletteInfo) paletteInfo);
    }
}
