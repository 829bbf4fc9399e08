/*
 * Runnable that reports download progress: when run it passes the callback, the AtomicInteger
 * counter and this item's index, all fixed at creation, to SkuHandler.onDownloadSkusProgress.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class DownloadSkusRunnable2 implements Runnable {
  /**
   * The counter reference is held, not a snapshot of its value, so what is read at run time may
   * differ from creation time.
   */
  private final AtomicInteger counter;
  private final int index;
  private final SkuHandler.DownloadSkusCallback callback;

  public static Runnable of(SkuHandler.DownloadSkusCallback callback, AtomicInteger counter, int index) {
    return new DownloadSkusRunnable2(callback, counter, index);
  }

  private DownloadSkusRunnable2(SkuHandler.DownloadSkusCallback callback, AtomicInteger counter, int index) {
    this.callback = callback;
    this.counter = counter;
    this.index = index;
  }

  @Override
  public void run() {
    SkuHandler.onDownloadSkusProgress(callback, counter, index);
  }
}
