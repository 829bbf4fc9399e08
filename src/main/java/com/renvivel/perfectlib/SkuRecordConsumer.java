package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;

/**
 * Stateless shared consumer. Each item must be a SkuDetail, or the cast throws.
 */
final class SkuRecordConsumer implements Functions.IoConsumer {
    private static final SkuRecordConsumer instance = new SkuRecordConsumer();

    private SkuRecordConsumer() {
    }

    public static Functions.IoConsumer getInstance() {
        return instance;
    }

    @Override
    public void consume(Object item) {
        SkuCacheStrategyHelper.processSkuRecord((SkuDetail) item);
    }
}
