/*
 * Mapping function bound to one SinglePalette; each SubItemInfo is passed with that palette to
 * VtoPalette.SinglePalette.access$3500, so every item in a stream is mapped against the same
 * palette.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class PaletteItemMapper implements ThrowingFunction {
    private final VtoPalette.SinglePalette palette;

    private PaletteItemMapper(final VtoPalette.SinglePalette palette) {
        this.palette = palette;
    }

    public static ThrowingFunction create(VtoPalette.SinglePalette palette) {
        return new PaletteItemMapper(palette);
    }

    @Override
    public Object map(final Object input) {
        return VtoPalette.SinglePalette.access$3500(this.palette, (SubItemInfo) input);
    }
}
