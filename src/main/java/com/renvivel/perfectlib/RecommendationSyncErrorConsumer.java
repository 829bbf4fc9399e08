package com.renvivel.perfectlib;

/**
 * Despite the recommendation callback type, the Throwable and callback are routed to
 * HairColorSurveyManager, not RecommendationHandler.
 */
final class RecommendationSyncErrorConsumer implements TaskFunctions.IoConsumer {
    private final RecommendationHandler.SyncServerCallback callback;

    private RecommendationSyncErrorConsumer(RecommendationHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static TaskFunctions.IoConsumer create(RecommendationHandler.SyncServerCallback callback) {
        return new RecommendationSyncErrorConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        HairColorSurveyManager.access$6800(callback, (Throwable) value);
    }
}
