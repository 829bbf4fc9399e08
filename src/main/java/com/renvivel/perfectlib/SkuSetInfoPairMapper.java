/*
 * Shared ThrowingFunction that builds a SkuSetInfo from an android.util.Pair with
 * SkuSetInfo.fromPair; the Pair is raw, so its component types are not checked here.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.ThrowingFunction;

final class SkuSetInfoPairMapper implements ThrowingFunction {
    private SkuSetInfoPairMapper() {}

    private static final SkuSetInfoPairMapper instance = new SkuSetInfoPairMapper();

    public static ThrowingFunction getInstance() {
        return instance;
    }

    @Override public Object map(Object response) {
        return SkuSetInfo.fromPair((Pair) response);
    }
}
