/*
 * IoConsumer for errors: each consumed value is cast to Throwable and passed, with the stored
 * RecommendationHandler.SyncServerCallback, to HairColorSurveyManager.handleSyncError. The
 * callback type belongs to RecommendationHandler while the handling method lives in
 * HairColorSurveyManager, so a signature change in either class affects this one.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class RecommendationSyncErrorConsumer implements IoConsumer {
    private final RecommendationHandler.SyncServerCallback callback;

    private RecommendationSyncErrorConsumer(RecommendationHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(RecommendationHandler.SyncServerCallback callback) {
        return new RecommendationSyncErrorConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        HairColorSurveyManager.handleSyncError(callback, (Throwable) value);
    }
}
