/*
 * Callable bound to one HairCare instance whose call returns what HairCare.access$4800 produces
 * for it, so that work can run on any executor that accepts Callables.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class HairCareCallable2 implements Callable {
    private final HairCare hairCare;

    private HairCareCallable2(final HairCare hairCare) {
        this.hairCare = hairCare;
    }

    public static Callable create(HairCare hairCare) {
        return new HairCareCallable2(hairCare);
    }

    @Override
    public Object call() {
        return HairCare.access$4800(this.hairCare);
    }
}
