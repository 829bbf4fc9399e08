/*
 * Binds the shared state of one server sync (the cancel context, the total count, the completed
 * and extra counters, the progress callback and the progress weight) into a ThrowingFunction. That
 * function passes each collected SkuDataForProtocol to SkuHandler.syncServerSkus.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import java.util.concurrent.atomic.AtomicInteger;

import util.function.ThrowingFunction;

final class SyncServerFunction implements ThrowingFunction {
   private final DownloadCancelable context;
   private final int total;
   /**
    * The counters are stored by reference, not copied, so every function built with the same
    * AtomicInteger instances sees changes made through any of them.
    */
   private final AtomicInteger completed;
   private final SkuHandler.SyncServerCallback syncCallback;
   private final double progressWeight;
   private final AtomicInteger counter;

   private SyncServerFunction(DownloadCancelable context, int total, AtomicInteger completed, SkuHandler.SyncServerCallback syncCallback, double progressWeight, AtomicInteger counter) {
      this.context = context;
      this.total = total;
      this.completed = completed;
      this.syncCallback = syncCallback;
      this.progressWeight = progressWeight;
      this.counter = counter;
   }

   public static ThrowingFunction create(
      DownloadCancelable context, int total, AtomicInteger completed, SkuHandler.SyncServerCallback syncCallback, double progressWeight, AtomicInteger counter
   ) {
      return new SyncServerFunction(context, total, completed, syncCallback, progressWeight, counter);
   }

   @Override
   public Object map(Object value) {
      // Input that is not a SkuDataForProtocol fails with ClassCastException.
      return SkuHandler.syncServerSkus(this.context, this.total, this.completed, this.syncCallback, this.progressWeight, this.counter, (SkuDataForProtocol) value);
   }
}
