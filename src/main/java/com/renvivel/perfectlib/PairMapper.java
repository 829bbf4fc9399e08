package com.renvivel.perfectlib;

import android.util.Pair;

/**
 * Stateless singleton that unwraps an android Pair through PhotoMakeupInternal.unwrapPair.
 */
final class PairMapper implements Holder.Mapper {
    private static final PairMapper instance = new PairMapper();

    private PairMapper() {}

    public static Holder.Mapper instance() {
        return instance;
    }

    @Override
    public Object map(Object pair) {
        return PhotoMakeupInternal.unwrapPair((Pair) pair);
    }
}
