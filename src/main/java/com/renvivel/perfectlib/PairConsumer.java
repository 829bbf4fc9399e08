/*
 * Shared stateless IoBiConsumer that casts its two arguments to a Map and an android Pair and
 * passes them to SkuHandler.putPair.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import java.util.Map;
import util.function.IoBiConsumer;

final class PairConsumer implements IoBiConsumer {
    private static final PairConsumer INSTANCE = new PairConsumer();

    private PairConsumer() {
    }

    public static IoBiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object map, Object pair) {
        SkuHandler.putPair((Map) map, (Pair) pair);
    }
}
