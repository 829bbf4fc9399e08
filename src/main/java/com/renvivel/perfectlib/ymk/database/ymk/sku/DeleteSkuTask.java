/*
 * A Runnable that removes one SKU by guid from both stores: run deletes the matching Sku row
 * through SkuDao, then the matching rows through SkuDao2. SkuDbHelper.deleteSku runs it inside a
 * transaction, and create only captures its two arguments.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;

final class DeleteSkuTask implements Runnable
{

  private final String             skuGuid;
  private final SQLiteDatabase database;

  private DeleteSkuTask(final SQLiteDatabase database, final String skuGuid)
  {
    this.database = database;
    this.skuGuid = skuGuid;
  }

  public static Runnable create(final SQLiteDatabase database, final String skuGuid)
  {
    return new DeleteSkuTask(database, skuGuid);
  }

  @Override
  public void run()
  {
    SkuDao.deleteBySkuGuid(database, skuGuid);
    SkuDao2.deleteBySkuGuid(database, skuGuid);
  }

}
