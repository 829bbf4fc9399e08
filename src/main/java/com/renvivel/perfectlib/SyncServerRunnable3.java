/*
 * Runnable that defers HairColorSurveyManager.notifySyncProgressDone for the
 * RecommendationHandler.SyncServerCallback captured at create, until an executor or handler runs
 * it.
 */
package com.renvivel.perfectlib;

final class SyncServerRunnable3 implements Runnable {
  private final RecommendationHandler.SyncServerCallback callback;
  
  private SyncServerRunnable3(RecommendationHandler.SyncServerCallback callback) {
    this.callback = callback;
  }
  
  public static Runnable create(RecommendationHandler.SyncServerCallback callback) {
    return new SyncServerRunnable3(callback);
  }
  
  @Override
  public void run() {
    HairColorSurveyManager.notifySyncProgressDone(callback);
  }
}
