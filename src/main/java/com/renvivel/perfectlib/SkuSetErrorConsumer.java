/*
 * Error path for a guid-based sku-set lookup. Each consumed object is cast to Throwable and
 * passed, with the stored callback, to SkuHandler.handleSkuSetError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SkuSetErrorConsumer implements IoConsumer {
    private final SkuHandler.GetSkuSetInfosWithGuidsCallback callback;

    private SkuSetErrorConsumer(SkuHandler.GetSkuSetInfosWithGuidsCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(SkuHandler.GetSkuSetInfosWithGuidsCallback callback) {
        return new SkuSetErrorConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        SkuHandler.handleSkuSetError(callback, (Throwable) o);
    }
}
