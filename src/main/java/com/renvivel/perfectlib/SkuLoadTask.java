/*
 * Defers SkuCacheStrategyHelper.loadSku for one SkuDetail until call() runs, and returns its
 * result unchanged.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import java.util.concurrent.Callable;

final class SkuLoadTask implements Callable {
    private final SkuDetail skuRepository;

    private SkuLoadTask(SkuDetail skuRepository) {
        this.skuRepository = skuRepository;
    }

    public static Callable create(SkuDetail skuRepository2) {
        return new SkuLoadTask(skuRepository2);
    }

    @Override
    public Object call() {
        return SkuCacheStrategyHelper.loadSku(this.skuRepository);
    }
}
