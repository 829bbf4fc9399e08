/*
 * ThrowingFunction that captures a SkuHandler and a boolean flag and maps each android Pair
 * through SkuHandler.processPair with them, so one instance applies the same flag to every pair.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

final class PairFunction2 implements ThrowingFunction {
    private final SkuHandler handler;
    private final boolean flag;

    private PairFunction2(SkuHandler handler, boolean flag) {
        this.handler = handler;
        this.flag = flag;
    }

    public static ThrowingFunction create(SkuHandler handler, boolean flag) {
        return new PairFunction2(handler, flag);
    }

    @Override
    public Object map(Object pair) {
        return SkuHandler.processPair(handler, flag, (Pair) pair);
    }
}
