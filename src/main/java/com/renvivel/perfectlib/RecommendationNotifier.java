/*
 * Holds one SyncServerCallback reference for its lifetime, so the completion report can be queued
 * as a plain Runnable. The report is made on the thread that calls run, and each run reports to
 * that same callback.
 */
package com.renvivel.perfectlib;

/**
 * Runnable form of HairColorSurveyManager.notifyDownloadProgressDone. The callback fires only when
 * run is called.
 */
final class RecommendationNotifier implements Runnable {
    private final RecommendationHandler.SyncServerCallback callback;

    private RecommendationNotifier(final RecommendationHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(final RecommendationHandler.SyncServerCallback callback) {
        return new RecommendationNotifier(callback);
    }

    @Override
    public void run() {
        HairColorSurveyManager.notifyDownloadProgressDone(callback);
    }
}
