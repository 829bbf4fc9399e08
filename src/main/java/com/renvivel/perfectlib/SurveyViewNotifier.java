/*
 * The callback and the view are both fixed, so running the same instance twice delivers the same
 * view to the same callback again. Creating the Runnable does not notify anyone; only run calls
 * notifySurveyViewReady.
 */
package com.renvivel.perfectlib;

/**
 * Runnable that hands the callback and survey view captured at creation to
 * HairColorSurveyManager.notifySurveyViewReady when run.
 */
final class SurveyViewNotifier implements Runnable {

    private final RecommendationHandler.GetSurveyViewCallback callback;
    private final SurveyView view;

    private SurveyViewNotifier(
            RecommendationHandler.GetSurveyViewCallback callback,
            SurveyView view) {
        this.callback = callback;
        this.view = view;
    }

    public static Runnable create(
            RecommendationHandler.GetSurveyViewCallback callback,
            SurveyView view) {
        return new SurveyViewNotifier(callback, view);
    }

    @Override
    public void run() {
        HairColorSurveyManager.notifySurveyViewReady(callback, view);
    }
}
