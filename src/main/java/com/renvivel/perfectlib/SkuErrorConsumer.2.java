/*
 * Error path for one Sku. Each consumed object is cast to Throwable and passed, with that Sku, to
 * SkuCacheStrategyHelper.handleDownloadError.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import util.function.IoConsumer;

final class SkuErrorConsumer implements IoConsumer {
    private final Sku sku;

    private SkuErrorConsumer(Sku sku) {
        this.sku = sku;
    }

    public static IoConsumer create(Sku sku) {
        return new SkuErrorConsumer(sku);
    }

    @Override
    public void consume(Object o) {
        SkuCacheStrategyHelper.handleDownloadError(sku, (Throwable) o);
    }
}
