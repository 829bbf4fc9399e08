/*
 * Shared stateless IoConsumer that casts each consumed item to SkuDetail and passes it to
 * SkuCacheStrategyHelper.processSkuRecord, and a value of another type throws ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import util.function.IoConsumer;

final class SkuRecordConsumer implements IoConsumer {
    private static final SkuRecordConsumer instance = new SkuRecordConsumer();

    private SkuRecordConsumer() {
    }

    public static IoConsumer getInstance() {
        return instance;
    }

    @Override
    public void consume(Object item) {
        SkuCacheStrategyHelper.processSkuRecord((SkuDetail) item);
    }
}
