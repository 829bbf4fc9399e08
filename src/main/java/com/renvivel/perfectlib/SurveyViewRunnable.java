/*
 * Runnable that passes its stored survey-view callback to HairCareSurvey.notifySurveyView each
 * time it runs, capturing nothing else.
 */
package com.renvivel.perfectlib;

final class SurveyViewRunnable implements Runnable {
  private final HairCareSurvey.GetSurveyViewCallback callback;

  public static Runnable of(HairCareSurvey.GetSurveyViewCallback callback) {
    return new SurveyViewRunnable(callback);
  }

  private SurveyViewRunnable(HairCareSurvey.GetSurveyViewCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    HairCareSurvey.notifySurveyView(callback);
  }
}
