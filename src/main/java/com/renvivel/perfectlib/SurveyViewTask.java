/*
 * Runnable that holds a GetSurveyViewCallback and, when run, calls
 * HairColorSurveyManager.notifyNoSurveySetting with it, so that notice can be posted to another
 * thread or executor.
 */
package com.renvivel.perfectlib;

final class SurveyViewTask implements Runnable {
    private final RecommendationHandler.GetSurveyViewCallback callback;

    private SurveyViewTask(final RecommendationHandler.GetSurveyViewCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(RecommendationHandler.GetSurveyViewCallback callback) {
        return new SurveyViewTask(callback);
    }

    @Override
    public void run() {
        HairColorSurveyManager.notifyNoSurveySetting(this.callback);
    }
}
