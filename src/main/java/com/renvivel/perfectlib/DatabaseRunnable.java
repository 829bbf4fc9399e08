/*
 * Runnable that defers PerfectLib.clearSkuTable on the SQLiteDatabase captured at create; the same
 * database object is used whenever, and however often, it runs.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseRunnable implements Runnable {
  private final SQLiteDatabase database;
  
  private DatabaseRunnable(SQLiteDatabase database) {
    this.database = database;
  }
  
  public static Runnable create(SQLiteDatabase database) {
    return new DatabaseRunnable(database);
  }
  
  @Override
  public void run() {
    PerfectLib.clearSkuTable(database);
  }
}
