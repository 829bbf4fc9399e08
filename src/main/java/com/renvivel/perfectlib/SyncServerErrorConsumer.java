/*
 * An error handler that passes each Throwable to RecommendationHandler.reportSyncError, along with
 * the SyncServerCallback captured at creation. A value that is not a Throwable fails the cast
 * before that call.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SyncServerErrorConsumer implements IoConsumer {

    private final RecommendationHandler.SyncServerCallback callback;

    private SyncServerErrorConsumer(
            RecommendationHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(
            RecommendationHandler.SyncServerCallback callback) {
        return new SyncServerErrorConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        RecommendationHandler.reportSyncError(callback, (Throwable) value);
    }
}
