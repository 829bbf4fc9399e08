package com.renvivel.perfectlib;

import app.download2.Pair2;
import util.function.IoConsumer;

/**
 * Routes a Pair2.ImageResult, with the callback captured at creation, into postDownloadProgress; any
 * other input type fails the cast.
 */
final class SyncServerConsumer implements IoConsumer {
    private final RecommendationHandler.SyncServerCallback callback;

    private SyncServerConsumer(RecommendationHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(RecommendationHandler.SyncServerCallback callback) {
        return new SyncServerConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        HairColorSurveyManager.postDownloadProgress(callback, (Pair2.ImageResult) o);
    }
}
