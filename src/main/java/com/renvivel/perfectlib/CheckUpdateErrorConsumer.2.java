/*
 * Error path for a guid-based update check. Each consumed object is cast to Throwable and passed,
 * with the stored callback, to SkuHandler.handleCheckUpdateError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class CheckUpdateErrorConsumer implements IoConsumer {
    private final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckUpdateErrorConsumer(SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        return new CheckUpdateErrorConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        // A non-Throwable argument fails the cast before the handler is reached.
        SkuHandler.handleCheckUpdateError(callback, (Throwable) o);
    }
}
