/*
 * A Runnable that clears the cache of every SKU flagged deleted in the Sku table, then purges
 * deleted rows through SkuDao2. SkuDbHelper.purgeDeleted runs it inside a transaction.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ApplyEffectUtility;

final class PurgeDeletedTask implements Runnable
{

  private final SQLiteDatabase database;

  private PurgeDeletedTask(final SQLiteDatabase database)
  {
    this.database = database;
  }

  public static Runnable create(final SQLiteDatabase database)
  {
    return new PurgeDeletedTask(database);
  }

  @Override
  public void run()
  {
    SkuDetail skuDetail;
    for (SkuDetail deletedSku : SkuDao.getDeletedSkus(database))
    {
      skuDetail = deletedSku;
      ApplyEffectUtility.deleteSkuCache(skuDetail.getSkuGuid(), false);
    }

    SkuDao2.purgeDeleted(database);
  }

}
