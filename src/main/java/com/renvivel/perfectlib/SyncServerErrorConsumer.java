package com.renvivel.perfectlib;

final class SyncServerErrorConsumer implements Functions.IoConsumer {

    private final RecommendationHandler.SyncServerCallback callback;

    private SyncServerErrorConsumer(
            RecommendationHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(
            RecommendationHandler.SyncServerCallback callback) {
        return new SyncServerErrorConsumer(callback);
    }

    /**
     * Reports the Throwable to the sync callback through RecommendationHandler.reportSyncError;
     * values that are not Throwable fail the cast.
     */
    @Override
    public void consume(Object value) {
        RecommendationHandler.reportSyncError(callback, (Throwable) value);
    }
}
