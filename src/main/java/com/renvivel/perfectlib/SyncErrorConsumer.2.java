/*
 * Error path for a server sync. Each consumed object is cast to Throwable and passed, with the
 * stored callback, to SkuHandler.handleSyncError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SyncErrorConsumer implements IoConsumer {
    private final SkuHandler.SyncServerCallback callback;

    private SyncErrorConsumer(SkuHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(SkuHandler.SyncServerCallback callback) {
        return new SyncErrorConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        SkuHandler.handleSyncError(callback, (Throwable) o);
    }
}
