package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Defers HairColorSurveyManager.syncHairDyeSkus until call(), so the sync runs on whatever thread executes this
 * Callable. Its result is returned unchanged.
 */
final class RecommendationSyncTask implements Callable {
    private final HairColorSurveyManager engine;

    private final RecommendationHandler.SyncServerCallback callback;

    private RecommendationSyncTask(final HairColorSurveyManager engine,
                                   final RecommendationHandler.SyncServerCallback callback) {
        this.engine = engine;
        this.callback = callback;
    }

    public static Callable create(final HairColorSurveyManager engine,
                                  final RecommendationHandler.SyncServerCallback callback) {
        return new RecommendationSyncTask(engine, callback);
    }

    @Override
    public Object call() {
        return HairColorSurveyManager.syncHairDyeSkus(engine, callback);
    }
}
