/*
 * Turns each MakeupRecord it receives into the result of
 * ApplyEffectUtility.downloadAndApplyRecord. That call uses the database, download-and-apply
 * callback, cache strategy and image source captured at creation. The same four values are reused
 * for every record; only the record changes between calls.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import util.function.ThrowingFunction;

final class MakeupDownloadMapper implements ThrowingFunction {
   private final DownloadCancelable database;
   private final MakeupCam.DownloadAndApplyCallback callback;
   private final DownloadCacheStrategy strategy;
   /**
    * The image source given to create, passed unchanged as the fourth argument of the
    * download-and-apply call.
    */
   private final Configuration.ImageSource source;

   private MakeupDownloadMapper(DownloadCancelable database, MakeupCam.DownloadAndApplyCallback callback, DownloadCacheStrategy strategy, Configuration.ImageSource source) {
      this.database = database;
      this.callback = callback;
      this.strategy = strategy;
      this.source = source;
   }

   public static ThrowingFunction create(DownloadCancelable database, MakeupCam.DownloadAndApplyCallback callback, DownloadCacheStrategy strategy, Configuration.ImageSource source) {
      return new MakeupDownloadMapper(database, callback, strategy, source);
   }

   @Override
   public Object map(Object arg) {
      // The input must be a MakeupRecord; any other type throws ClassCastException before anything
      // is downloaded.
      final MakeupRecord record = (MakeupRecord) arg;
      return ApplyEffectUtility.downloadAndApplyRecord(database, callback, strategy, source, record);
   }
}
