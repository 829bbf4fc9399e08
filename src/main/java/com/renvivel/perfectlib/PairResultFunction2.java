/*
 * Shared stateless ThrowingFunction that passes each android.util.Pair to SkuHandler.access$14100
 * and returns its result; instance() always returns the same object.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

final class PairResultFunction2 implements util.function.ThrowingFunction {
    private static final PairResultFunction2 INSTANCE = new PairResultFunction2();

    private PairResultFunction2() {
    }

    public static util.function.ThrowingFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object obj) {
        return SkuHandler.access$14100((Pair) obj);
    }
}
