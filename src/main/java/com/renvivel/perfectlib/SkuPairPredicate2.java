/*
 * Shared Filter that casts each item to an android.util.Pair and keeps it when
 * SkuHandler.isSkuPairValid returns true.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import util.function.Filter;

final class SkuPairPredicate2 implements Filter {
    private static final SkuPairPredicate2 instance = new SkuPairPredicate2();

    private SkuPairPredicate2() {
    }

    public static Filter getInstance() {
        return instance;
    }

    @Override
    public boolean matches(Object item) {
        return SkuHandler.isSkuPairValid((Pair) item);
    }
}
