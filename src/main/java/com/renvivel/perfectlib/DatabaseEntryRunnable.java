/*
 * Holds one SQLiteDatabase and one SkuSetEntry and calls SkuCacheStrategyHelper.access$5000 with
 * them only when run is called, so the call can go wherever a Runnable is taken.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse.SkuSetEntry;

final class DatabaseEntryRunnable implements Runnable {
   /**
    * The database is kept as given, so run sees it in whatever state it has at run time, not at
    * creation.
    */
   private final SQLiteDatabase database;
   private final SkuSetEntry entry;

   private DatabaseEntryRunnable(SQLiteDatabase database, SkuSetEntry entry) {
      this.database = database;
      this.entry = entry;
   }

   public static Runnable create(SQLiteDatabase database, SkuSetEntry entry) {
      return new DatabaseEntryRunnable(database, entry);
   }

   @Override
   public void run() {
      SkuCacheStrategyHelper.access$5000(this.database, this.entry);
   }
}
