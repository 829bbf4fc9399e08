/*
 * Callable that holds one Sku and, when called, returns SkuCacheStrategyHelper.access$3900 for it;
 * nothing runs until call is invoked.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

import java.util.concurrent.Callable;

final class SkuQueryCallable implements Callable {
    private final Sku query;

    private SkuQueryCallable(Sku query) {
        this.query = query;
    }

    public static Callable create(Sku sku) {
        return new SkuQueryCallable(sku);
    }

    @Override
    public Object call() {
        return SkuCacheStrategyHelper.access$3900(query);
    }
}
