package com.renvivel.perfectlib;

import android.util.Pair;

final class SkuSetInfoPairMapper implements Holder.Mapper {
    private SkuSetInfoPairMapper() {}

    private static final SkuSetInfoPairMapper instance = new SkuSetInfoPairMapper();

    public static Holder.Mapper getInstance() {
        return instance;
    }

    /**
     * Builds a SkuSetInfo from a Pair response; non-Pair input throws ClassCastException.
     */
    @Override public Object map(Object response) {
        return SkuSetInfo.fromPair((Pair) response);
    }
}
