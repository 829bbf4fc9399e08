/*
 * Maps each SkuInfo to VtoPattern.PaletteMajor.createPalette's result for a pattern fixed at
 * creation, so one instance builds palettes for many SKUs against the same pattern.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class PatternSkuFunction implements ThrowingFunction {

    private final VtoPattern.PaletteMajor pattern;

    private PatternSkuFunction(VtoPattern.PaletteMajor _pattern) {
        pattern = _pattern;
    }

    public static ThrowingFunction create(VtoPattern.PaletteMajor _pattern) {
        return new PatternSkuFunction(_pattern);
    }

    @Override
    public Object map(Object _object) {
        return VtoPattern.PaletteMajor.createPalette(pattern, (SkuInfo) _object);
    }

}
