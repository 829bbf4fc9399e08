/*
 * Stateless shared ThrowingFunction that casts its input to android.util.Pair and returns what
 * MakeupCamInternal.convertPair makes of it.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

final class PairResultMapper implements ThrowingFunction {
    private static final PairResultMapper INSTANCE = new PairResultMapper();

    private PairResultMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return MakeupCamInternal.convertPair((Pair) o);
    }
}
