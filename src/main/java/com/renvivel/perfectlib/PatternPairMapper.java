package com.renvivel.perfectlib;

import android.util.Pair;

final class PatternPairMapper implements Functions.ThrowingFunction {
    private final VtoPattern.SubPalette subPalette;

    private PatternPairMapper(final VtoPattern.SubPalette subPalette) {
        this.subPalette = subPalette;
    }

    public static Functions.ThrowingFunction create(VtoPattern.SubPalette subPalette) {
        return new PatternPairMapper(subPalette);
    }

    @Override
    public Object map(final Object input) {
        // Only the class of the input is checked here, as a raw Pair; its element types are not
        // checked.
        return VtoPattern.SubPalette.access$3500(this.subPalette, (Pair) input);
    }
}
