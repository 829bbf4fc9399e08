package com.renvivel.perfectlib;

/**
 * Tells the captured callback, when run, that the survey view is unavailable while a sync runs.
 */
final class SurveyViewRunnable5 implements Runnable {
    private final RecommendationHandler.GetSurveyViewCallback callback;

    private SurveyViewRunnable5(RecommendationHandler.GetSurveyViewCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(RecommendationHandler.GetSurveyViewCallback callback) {
        return new SurveyViewRunnable5(callback);
    }

    @Override
    public void run() {
        HairColorSurveyManager.notifySurveyViewSyncing(callback);
    }
}
