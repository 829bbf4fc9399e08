/*
 * Runnable that calls HairColorSurveyManager.notifySurveyViewClearing when run, with the
 * RecommendationHandler.GetSurveyViewCallback captured at create, so the notice can be posted to
 * another thread.
 */
package com.renvivel.perfectlib;

final class SurveyViewRunnable2 implements Runnable {
  private final RecommendationHandler.GetSurveyViewCallback callback;
  
  private SurveyViewRunnable2(RecommendationHandler.GetSurveyViewCallback callback) {
    this.callback = callback;
  }
  
  public static Runnable create(RecommendationHandler.GetSurveyViewCallback callback) {
    return new SurveyViewRunnable2(callback);
  }
  
  @Override
  public void run() {
    HairColorSurveyManager.notifySurveyViewClearing(callback);
  }
}
