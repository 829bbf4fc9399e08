/*
 * A Runnable that replaces a stored SKU and its items with the given Sku. SkuDbHelper.insertSku
 * runs it inside a transaction.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;

final class SkuInsertTask implements Runnable
{

  private final Sku                       sku;
  private final SQLiteDatabase database;

  private SkuInsertTask(final SQLiteDatabase database, final Sku sku)
  {
    this.database = database;
    this.sku = sku;
  }

  public static Runnable create(final SQLiteDatabase database, final Sku sku)
  {
    return new SkuInsertTask(database, sku);
  }

  @Override
  public void run()
  {
    // The order matters: the old copy is first soft-deleted along with its items' palette info,
    // then its Sku row is removed, and only then is the new row written.
    SkuDbHelper.markAsDeleted(database, Collections.singletonList(sku.skuGUID));
    SkuDao.deleteBySkuGuid(database, sku.skuGUID);
    SkuDao.insertOrReplace(database, sku.toBuilder());

    for (Sku.SkuItemData input : sku.items)
    {
      // Each item's existing row is removed by item guid and written again under this SKU's guid,
      // with isDeleted 0.
      SkuDao2.deleteByItemGuid(database, input.itemGUID);
      SkuDao2.insertOrReplace(database, new SkuItemRow(sku.skuGUID, input));
    }
  }

}
