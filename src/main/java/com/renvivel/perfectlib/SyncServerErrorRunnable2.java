/*
 * A Runnable that holds an error and a RecommendationHandler.SyncServerCallback, both fixed at
 * creation, and on run hands them to HairColorSurveyManager.notifySyncFailure. Unlike
 * SyncServerErrorConsumer, which receives its error on each call, it captures the error up front.
 */
package com.renvivel.perfectlib;

final class SyncServerErrorRunnable2 implements Runnable {

    private final RecommendationHandler.SyncServerCallback callback;
    private final Throwable error;

    private SyncServerErrorRunnable2(
            RecommendationHandler.SyncServerCallback callback,
            Throwable error) {
        this.callback = callback;
        this.error = error;
    }

    public static Runnable create(
            RecommendationHandler.SyncServerCallback callback,
            Throwable error) {
        return new SyncServerErrorRunnable2(callback, error);
    }

    @Override
    public void run() {
        HairColorSurveyManager.notifySyncFailure(callback, error);
    }
}
