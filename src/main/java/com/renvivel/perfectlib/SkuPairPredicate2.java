package com.renvivel.perfectlib;

import android.util.Pair;

/**
 * Stateless shared filter. Each item must be an android Pair.
 */
final class SkuPairPredicate2 implements Functions.Filter {
    private static final SkuPairPredicate2 instance = new SkuPairPredicate2();

    private SkuPairPredicate2() {
    }

    public static Functions.Filter getInstance() {
        return instance;
    }

    @Override
    public boolean matches(Object item) {
        return SkuHandler.isSkuPairValid((Pair) item);
    }
}
