/*
 * A Runnable bound to one survey-view callback; each run passes that callback to
 * HairCareSurvey.notifySurveyView, and nothing happens before run.
 */
package com.renvivel.perfectlib;

final class SurveyViewRunnable3 implements Runnable {

    private final HairCareSurvey.GetSurveyViewCallback callback;

    private SurveyViewRunnable3(HairCareSurvey.GetSurveyViewCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(HairCareSurvey.GetSurveyViewCallback callback) {
        return new SurveyViewRunnable3(callback);
    }

    @Override
    public void run() {
        HairCareSurvey.notifySurveyView(callback);
    }
}
