/*
 * Captures a MakeupCamInternal owner, an index, a cache strategy and a DownloadCancelable, then
 * acts as a ThrowingFunction. It forwards them, together with each incoming List, to the static
 * MakeupCamInternal.downloadList and returns that result unchanged. Every call reuses the same
 * captured values; only the list varies.
 */
package com.renvivel.perfectlib;

import java.util.List;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class DownloadListMapper implements ThrowingFunction {
   private final MakeupCamInternal owner;
   private final int index;
   private final DownloadCacheStrategy strategy;
   private final DownloadCancelable database;

   private DownloadListMapper(MakeupCamInternal owner, int index, DownloadCacheStrategy strategy, DownloadCancelable database) {
      this.owner = owner;
      this.index = index;
      this.strategy = strategy;
      this.database = database;
   }

   public static ThrowingFunction create(MakeupCamInternal owner, int index, DownloadCacheStrategy strategy, DownloadCancelable database) {
      return new DownloadListMapper(owner, index, strategy, database);
   }

   @Override
   public Object map(Object arg) {
      // The argument must be a List; anything else throws ClassCastException before the download
      // call is made.
      final List list = (List) arg;
      return MakeupCamInternal.downloadList(owner, index, strategy, database, list);
   }
}
