/*
 * Delivers one sync progress value to a recommendation callback: the value and callback are fixed
 * at creation and handed to HairColorSurveyManager.notifySyncProgress when run.
 */
package com.renvivel.perfectlib;

final class RecommendationSyncRunnable implements Runnable {
  private final double value;
  private final RecommendationHandler.SyncServerCallback callback;

  public static Runnable of(RecommendationHandler.SyncServerCallback callback, double value) {
    return new RecommendationSyncRunnable(callback, value);
  }

  private RecommendationSyncRunnable(RecommendationHandler.SyncServerCallback callback, double value) {
    this.callback = callback;
    this.value = value;
  }

  @Override
  public void run() {
    HairColorSurveyManager.notifySyncProgress(callback, value);
  }
}
