/*
 * Holds a List and an SQLiteDatabase and calls SkuHandler.access$11400 with them only when run is
 * called.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

final class SkuListRunnable implements Runnable {
   private final List list;
   private final SQLiteDatabase database;

   private SkuListRunnable(List list, SQLiteDatabase database) {
      // The references are kept, not copied, so access$11400 sees the list's contents as they are
      // at run time.
      this.list = list;
      this.database = database;
   }

   public static Runnable create(List list, SQLiteDatabase database) {
      return new SkuListRunnable(list, database);
   }

   @Override
   public void run() {
      SkuHandler.access$11400(this.list, this.database);
   }
}
