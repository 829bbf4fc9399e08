/*
 * Runnable that passes its stored recommended-products callback to
 * HairColorSurveyManager.notifyNoSurveyResult; running it again repeats that same call with the
 * same callback.
 */
package com.renvivel.perfectlib;

final class RecommendedProductsRunnable2 implements Runnable {
  private final RecommendationHandler.GetRecommendedProductsCallback callback;

  public static Runnable of(RecommendationHandler.GetRecommendedProductsCallback callback) {
    return new RecommendedProductsRunnable2(callback);
  }

  private RecommendedProductsRunnable2(RecommendationHandler.GetRecommendedProductsCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    HairColorSurveyManager.notifyNoSurveyResult(callback);
  }
}
