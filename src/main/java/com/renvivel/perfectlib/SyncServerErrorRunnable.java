/*
 * Carries a sync error to a recommendation callback: the error and callback are captured at
 * creation and passed to RecommendationHandler.reportSyncError when the runnable runs.
 */
package com.renvivel.perfectlib;

final class SyncServerErrorRunnable implements Runnable {
  private final Throwable error;
  private final RecommendationHandler.SyncServerCallback callback;

  public static Runnable of(RecommendationHandler.SyncServerCallback callback, Throwable error) {
    return new SyncServerErrorRunnable(callback, error);
  }

  private SyncServerErrorRunnable(RecommendationHandler.SyncServerCallback callback, Throwable error) {
    this.callback = callback;
    this.error = error;
  }

  @Override
  public void run() {
    RecommendationHandler.reportSyncError(callback, error);
  }
}
