/*
 * A step in a SKU sync that receives a List of SKUs and returns the result of
 * SkuHandler.syncSkusInternal. That call also gets the captured handler, database, two shared
 * counters, callback and a double value. The counters are the same AtomicInteger objects given to
 * create, so any counting done through them is shared with every other holder of those objects.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class SyncSkusMapper implements ThrowingFunction {
   private final SkuHandler handler;
   private final DownloadCancelable database;
   private final AtomicInteger counter1;
   private final SkuHandler.SyncServerCallback callback;
   private final double value;
   /**
    * The second counter goes to syncSkusInternal after value, while counter1 goes before callback;
    * swapping the two at creation swaps their roles there.
    */
   private final AtomicInteger counter2;

   private SyncSkusMapper(SkuHandler handler, DownloadCancelable database, AtomicInteger counter1, SkuHandler.SyncServerCallback callback, double value, AtomicInteger counter2) {
      this.handler = handler;
      this.database = database;
      this.counter1 = counter1;
      this.callback = callback;
      this.value = value;
      this.counter2 = counter2;
   }

   public static ThrowingFunction create(SkuHandler handler, DownloadCancelable database, AtomicInteger counter1, SkuHandler.SyncServerCallback callback, double value, AtomicInteger counter2) {
      return new SyncSkusMapper(handler, database, counter1, callback, value, counter2);
   }

   @Override
   public Object map(Object arg) {
      // The input must be a List; any other type throws ClassCastException before syncing starts.
      final List skuList = (List) arg;
      return SkuHandler.syncSkusInternal(handler, database, counter1, callback, value, counter2, skuList);
   }
}
