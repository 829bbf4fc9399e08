/*
 * A Runnable that empties both SKU stores by deleting every row through SkuDao and then through
 * SkuDao2. SkuDbHelper.evictAll runs it inside a transaction.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;

final class ClearSkusTask implements Runnable
{

  private final SQLiteDatabase database;

  private ClearSkusTask(final SQLiteDatabase database)
  {
    this.database = database;
  }

  public static Runnable create(final SQLiteDatabase database)
  {
    return new ClearSkusTask(database);
  }

  @Override
  public void run()
  {
    SkuDao.deleteAll(database);
    SkuDao2.deleteAll(database);
  }

}
