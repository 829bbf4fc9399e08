/*
 * Defers HairCare.createExecutor for one HairCare instance; every call() invokes it again with the
 * stored instance and returns its result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class HairCareCallable implements Callable {
    private final HairCare care;

    private HairCareCallable(HairCare care) {
        this.care = care;
    }

    public static Callable create(HairCare care) {
        return new HairCareCallable(care);
    }

    @Override
    public Object call() {
        return HairCare.createExecutor(care);
    }
}
