/*
 * Runnable that delivers a HairCareSurveyView to its GetSurveyViewCallback by calling
 * HairCareSurvey.deliverSurveyView; packing the pair into a Runnable lets the delivery be posted
 * to another thread or queue instead of running inline.
 */
package com.renvivel.perfectlib;

final class SurveyViewCallbackRunnable implements Runnable {

    private final HairCareSurvey.GetSurveyViewCallback callback;

    private final HairCareSurveyView view;

    private SurveyViewCallbackRunnable(HairCareSurvey.GetSurveyViewCallback getSurveyViewCallback, HairCareSurveyView hairCareSurveyView) {
        this.callback = getSurveyViewCallback;
        this.view = hairCareSurveyView;
    }

    public static Runnable create(HairCareSurvey.GetSurveyViewCallback getSurveyViewCallback, HairCareSurveyView hairCareSurveyView) {
        return new SurveyViewCallbackRunnable(getSurveyViewCallback, hairCareSurveyView);
    }

    @Override // java.lang.Runnable
    public void run() {
        HairCareSurvey.deliverSurveyView(this.callback, this.view);
    }
}
