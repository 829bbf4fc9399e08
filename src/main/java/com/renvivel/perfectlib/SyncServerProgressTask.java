package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runnable that delivers progress updates for a SKU sync operation.
 */
final class SyncServerProgressTask implements Runnable {
  private final SkuHandler.SyncServerCallback callback;
  /**
   * Both counters are shared AtomicInteger objects, not snapshots. reportProgress therefore sees
   * their values when the task runs, which may differ from their values at creation.
   */
  private final AtomicInteger completed;
  private final AtomicInteger total;
  /**
   * Unlike the counters, progress is a fixed double copied at creation.
   */
  private final double progress;

  private SyncServerProgressTask(SkuHandler.SyncServerCallback syncServerCallback, AtomicInteger atomicInteger, AtomicInteger atomicInteger2, double progress) {
    this.callback = syncServerCallback;
    this.completed = atomicInteger;
    this.total = atomicInteger2;
    this.progress = progress;
  }

  public static Runnable create(SkuHandler.SyncServerCallback syncServerCallback, AtomicInteger atomicInteger, AtomicInteger atomicInteger2, double progress) {
    return new SyncServerProgressTask(syncServerCallback, atomicInteger, atomicInteger2, progress);
  }

  @Override
  public void run() {
    SkuHandler.reportProgress(this.callback, this.completed, this.total, this.progress);
  }
}
