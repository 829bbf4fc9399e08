/*
 * Mapping function bound to one pattern SubPalette; each Pair input is passed with it to
 * VtoPattern.SubPalette.createPalette, and the palette that call builds is returned.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

final class PatternPairMapper implements ThrowingFunction {
    private final VtoPattern.SubPalette subPalette;

    private PatternPairMapper(final VtoPattern.SubPalette subPalette) {
        this.subPalette = subPalette;
    }

    public static ThrowingFunction create(VtoPattern.SubPalette subPalette) {
        return new PatternPairMapper(subPalette);
    }

    @Override
    public Object map(final Object input) {
        return VtoPattern.SubPalette.createPalette(this.subPalette, (Pair) input);
    }
}
