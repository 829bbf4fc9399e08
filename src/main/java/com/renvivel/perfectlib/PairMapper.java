/*
 * A shared, stateless ThrowingFunction that casts each input to android.util.Pair and returns
 * PhotoMakeupInternal.unwrapPair for it.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

final class PairMapper implements ThrowingFunction {
    private static final PairMapper instance = new PairMapper();

    private PairMapper() {}

    public static ThrowingFunction instance() {
        return instance;
    }

    @Override
    public Object map(Object pair) {
        return PhotoMakeupInternal.unwrapPair((Pair) pair);
    }
}
