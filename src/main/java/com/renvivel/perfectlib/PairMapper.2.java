/*
 * Singleton mapper that casts its input to android.util.Pair and returns what
 * SkuHandler.processPair makes of it.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

final class PairMapper implements ThrowingFunction {
    private static final PairMapper INSTANCE = new PairMapper();

    private PairMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return SkuHandler.processPair((Pair) o);
    }
}
