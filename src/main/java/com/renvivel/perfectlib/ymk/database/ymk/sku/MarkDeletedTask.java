/*
 * A Runnable that soft-deletes a list of SKUs in both stores, along with the palette info of their
 * items. SkuDbHelper.markAsDeleted runs it inside a transaction.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;

import palette.PatternPaletteInfoDao;

import java.util.List;

final class MarkDeletedTask implements Runnable
{

  private final List                      skuGuids;
  private final SQLiteDatabase database;

  private MarkDeletedTask(final SQLiteDatabase database, final List skuGuids)
  {
    this.database = database;
    this.skuGuids = skuGuids;
  }

  public static Runnable create(final SQLiteDatabase database, final List skuGuids)
  {
    return new MarkDeletedTask(database, skuGuids);
  }

  @Override
  public void run()
  {
    // The item guids are read before any row is marked, so the lookup sees the rows as they were
    // before this task changed them. The palette step at the end needs these guids.
    final List<String> itemGuidList = SkuDao2.getItemGuids(database, skuGuids);
    SkuDao.markAsDeleted(database, skuGuids);
    SkuDao2.markDeletedBySkuGuids(database, skuGuids);
    PatternPaletteInfoDao.markAsDeleted(database, itemGuidList);
  }

}
