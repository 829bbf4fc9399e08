/*
 * Defers a VtoDetail.PaletteDetail static helper call for one captured detail until call() runs,
 * then returns the helper's result on whichever thread invokes call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class VtoDetailCallable implements Callable {
    private final VtoDetail.PaletteDetail detail;

    private VtoDetailCallable(VtoDetail.PaletteDetail detail) {
        this.detail = detail;
    }

    public static Callable create(VtoDetail.PaletteDetail detail) {
        return new VtoDetailCallable(detail);
    }

    @Override
    public Object call() {
        return VtoDetail.PaletteDetail.access$4200(detail);
    }
}
