/*
 * Runnable that passes its stored SKU sync callback to SkuHandler.finishSyncServer each time it
 * runs.
 */
package com.renvivel.perfectlib;

final class SyncServerRunnable2 implements Runnable {
  private final SkuHandler.SyncServerCallback callback;

  public static Runnable of(SkuHandler.SyncServerCallback callback) {
    return new SyncServerRunnable2(callback);
  }

  private SyncServerRunnable2(SkuHandler.SyncServerCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    SkuHandler.finishSyncServer(callback);
  }
}
