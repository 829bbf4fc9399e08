/*
 * Entry points for SKU storage. Each write wraps one task (purge, insert, delete, mark deleted or
 * clear all) in SqliteUtils.executeInTransaction, so that task's SkuDao and SkuDao2 steps run
 * inside one transaction. The read helpers resolve an item guid to its SKU by chaining SkuDao2 and
 * then SkuDao.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.prefs.Logger;
import app.core.DatabaseAccess;
import com.google.common.base.Optional;
import data.sqlite.SqliteUtils;

import java.util.List;

public class SkuDbHelper
{

  /**
   * Two-step lookup on the database from DatabaseAccess.getReadableDatabase2: the item row
   * supplies a skuGuid, and then only an active SKU with that guid counts. An unknown item or a
   * soft-deleted SKU gives absent.
   */
  public static Optional<SkuDetail> findSkuByItemGuid(String itemGuid)
  {
    final SQLiteDatabase db = DatabaseAccess.getReadableDatabase2();
    final Optional<SkuItemRow> opt = SkuDao2.getByItemGuid(db, itemGuid);
    if (opt.isPresent())
    {
      return SkuDao.findActiveBySkuGuid(db, opt.get().getSkuGuid());
    }
    return Optional.absent();
  }

  public static void purgeDeleted(final SQLiteDatabase database)
  {
    SqliteUtils.executeInTransaction(database, PurgeDeletedTask.create(database));
  }

  public static void insertSku(SQLiteDatabase database, final Sku sku)
  {
    SqliteUtils.executeInTransaction(database, SkuInsertTask.create(database, sku));
  }

  public static void deleteSku(SQLiteDatabase database,final String skuGuid)
  {
    SqliteUtils.executeInTransaction(database, DeleteSkuTask.create(database,skuGuid));
  }

  public static void markAsDeleted(SQLiteDatabase database, final List<String> skuGuids)
  {
    Logger.debug("SkuDbHelper", "[markAsDeleted] start, skuGuids=" + skuGuids);
    SqliteUtils.executeInTransaction(database, MarkDeletedTask.create(database, skuGuids));
  }

  /**
   * False for null, for the EMPTY sentinel (compared by identity) and for any SKU whose guid is
   * null or empty.
   */
  public static boolean isValid(SkuDetail sku)
  {
    return sku != null && sku != SkuDetail.EMPTY && !TextUtils.isEmpty(sku.getSkuGuid());
  }

  /**
   * Never returns null: it returns SkuDetail.EMPTY when findSkuByItemGuid finds nothing.
   */
  public static SkuDetail getSkuByItemGuidOrEmpty(String itemGuid)
  {
    final Optional<SkuDetail> optional = findSkuByItemGuid(itemGuid);
    return optional.isPresent() ? optional.get() : SkuDetail.EMPTY;
  }

  public static void evictAll(SQLiteDatabase database)
  {
    Logger.debug("SkuDbHelper", "[evictAll] start");
    SqliteUtils.executeInTransaction(database, ClearSkusTask.create(database));
    Logger.debug("SkuDbHelper", "[evictAll] end");
  }

}
