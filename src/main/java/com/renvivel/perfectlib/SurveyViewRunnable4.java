/*
 * Runnable holding a HairCareSurvey.GetSurveyViewCallback; run passes it to
 * HairCareSurvey.access$7000 on whatever thread executes the runnable.
 */
package com.renvivel.perfectlib;

final class SurveyViewRunnable4 implements Runnable {

    private final HairCareSurvey.GetSurveyViewCallback callback;

    private SurveyViewRunnable4(final HairCareSurvey.GetSurveyViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HairCareSurvey.access$7000(callback);
    }

    public static Runnable create(final HairCareSurvey.GetSurveyViewCallback callback) {
        return new SurveyViewRunnable4(callback);
    }
}
