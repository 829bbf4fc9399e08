/*
 * An error handler that passes each Throwable to SkuCacheStrategyHelper.logDownloadFailure, along
 * with the SkuDetail captured at creation. A value of any other type fails the cast first.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import util.function.IoConsumer;

final class SkuErrorConsumer5 implements IoConsumer {

    private final SkuDetail source;

    private SkuErrorConsumer5(SkuDetail source) {
        this.source = source;
    }

    public static IoConsumer create(SkuDetail source) {
        return new SkuErrorConsumer5(source);
    }

    @Override
    public void consume(Object value) {
        SkuCacheStrategyHelper.logDownloadFailure(source, (Throwable) value);
    }
}
