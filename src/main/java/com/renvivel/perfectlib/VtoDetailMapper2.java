/*
 * Maps each SubItemInfo to the result of VtoDetail.PaletteDetail.buildPatternInfo for the one
 * PaletteDetail captured at creation, and input of any other type throws ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class VtoDetailMapper2 implements ThrowingFunction {
    private final VtoDetail.PaletteDetail detail;

    private VtoDetailMapper2(VtoDetail.PaletteDetail detail) {
        this.detail = detail;
    }

    public static ThrowingFunction createVtoDetailMapper(VtoDetail.PaletteDetail detail) {
        return new VtoDetailMapper2(detail);
    }

    @Override
    public Object map(Object arg) {
        return VtoDetail.PaletteDetail.buildPatternInfo(detail, (SubItemInfo) arg);
    }
}
