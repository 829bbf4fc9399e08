/*
 * Maps each image download task of a batch through SkuHandler.syncSku, supplying the download
 * session, success and failure counters, a double value and the sync callback, all fixed at
 * creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.concurrent.atomic.AtomicInteger;
import util.function.ThrowingFunction;

final class SkuSyncFunction implements ThrowingFunction {
  /**
   * Both counters are held by reference, so every task mapped by this instance, and any other
   * holder of the same AtomicIntegers, sees one shared tally.
   */
  private final AtomicInteger successCount;
  private final AtomicInteger failureCount;
  private final double price;
  private final SkuHandler.SyncServerCallback callback;
  private final DownloadCancelable session;

  public static ThrowingFunction of(DownloadCancelable session, AtomicInteger successCount, AtomicInteger failureCount, double price, SkuHandler.SyncServerCallback callback) {
    return new SkuSyncFunction(session, successCount, failureCount, price, callback);
  }

  private SkuSyncFunction(DownloadCancelable session, AtomicInteger successCount, AtomicInteger failureCount, double price, SkuHandler.SyncServerCallback callback) {
    this.session = session;
    this.successCount = successCount;
    this.failureCount = failureCount;
    this.price = price;
    this.callback = callback;
  }

  @Override
  public Object map(Object task) {
    Object result = SkuHandler.syncSku(session, successCount, failureCount, price, callback, (ImageDownloader.Batch.ImageDownloadTask) task);
    return result;
  }
}
