/*
 * RxJava Function that maps each SubItemInfo by calling VtoDetail.PaletteDetail.access$3500 with
 * the PaletteDetail captured at creation, so every mapped item is computed against that same
 * owner.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class VtoDetailMapper implements Function {
    private final VtoDetail.PaletteDetail owner;

    private VtoDetailMapper(VtoDetail.PaletteDetail owner) {
        this.owner = owner;
    }

    public static Function create(VtoDetail.PaletteDetail paletteDetail) {
        return new VtoDetailMapper(paletteDetail);
    }

    @Override
    public Object apply(Object value) {
        return VtoDetail.PaletteDetail.access$3500(owner, (SubItemInfo) value);
    }
}
