/*
 * Reads and writes rows of the Sku table and maps each row to a SkuDetail. Row queries go through
 * querySkus and readSkus, which return an immutable list, and an error gives the same empty list
 * as a query with no match. Most lookups take an isDeleted filter: active rows hold 0, and rows
 * soft-deleted by markAsDeleted hold 1. Many methods assert a worker thread first, and the last
 * public query methods are aliases of earlier ones.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;
import app.prefs.CollectionUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;
import app.core.DatabaseAccess;
import app.io.IoUtils;
import makeup.pattern.ContourMode;
import com.google.common.base.Optional;
import data.sqlite.SqliteUtils;
import app.thread.ThreadChecks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SkuDao
{

  /**
   * Writes the row with SQLiteDatabase.replace, which overwrites any row that clashes on a unique
   * key. It returns the same SkuDetail on success and null when replace reports -1. Anything
   * thrown is logged and rethrown as an unchecked exception.
   */
  public static SkuDetail insertOrReplace(SQLiteDatabase database, SkuDetail sku)
  {
    ThreadChecks.assertWorkerThread();
    ContentValues cv = sku.toContentValues();
    try
    {
      long insertId = database.replace(DatabaseAccess.qualifyTable(database, "Sku"), null, cv);
      if (insertId < 0)
      {
        Logger.warn("SkuDao", "[insertOrReplace] failed. id: " + insertId);
        return null;
      }
      else
      {
        return sku;
      }
    }
    catch (Throwable throwable)
    {
      Logger.error("SkuDao", "[insertOrReplace] error", throwable);
      throw ExceptionUtils.asRuntimeException(throwable);
    }
  }

  /**
   * Active-only lookup: only a row whose isDeleted is 0 can match.
   */
  public static Optional<SkuDetail> findActiveBySkuGuid(SQLiteDatabase db,
                                                        String skuGuid)
  {
    return findBySkuGuid(db, skuGuid, false);
  }

  /**
   * Fetches at most one row (limit "1") and wraps the first result. With shouldIncludeDeleted
   * false, a guid whose row has isDeleted 1 gives absent; with true, that row is returned. A query
   * error also gives absent, because querySkus then returns an empty list.
   */
  public static Optional<SkuDetail> findBySkuGuid(SQLiteDatabase db, String skuGuid, boolean shouldIncludeDeleted)
  {
    ThreadChecks.assertWorkerThread();
    String selection;
    String[] selectionArgs;
    if (shouldIncludeDeleted)
    {
      selection = "skuGuid=?";
      selectionArgs = new String[]{skuGuid};
    }
    else
    {
      selection = "skuGuid=? AND isDeleted=?";
      selectionArgs = new String[]{skuGuid, "0"};
    }
    final List<SkuDetail> resultList = querySkus(db, selection, selectionArgs, "1");
    return CollectionUtils.isNullOrEmpty(resultList) ? Optional.<SkuDetail>absent() : Optional.of(resultList.get(0));
  }

  /**
   * Maps each cursor row to a SkuDetail by column name. The do-while handles the current row
   * before it moves on, so it relies on the cursor already sitting on a row once isValidCursor
   * accepts it. An invalid cursor gives an empty list, and both outcomes are immutable.
   */
  private static List<SkuDetail> readSkus(final Cursor cursor)
  {
    if (!SqliteUtils.isValidCursor(cursor))
    {
      return Collections.emptyList();
    }

    final ImmutableList.Builder<SkuDetail> builder = ImmutableList.builder();
    do
    {
      SkuDetail.SkuDetailBuilder fragment = SkuDetail.builder()
        .setSkuId(cursor.getLong(cursor.getColumnIndex("skuId")))
        .setSkuGuid(cursor.getString(cursor.getColumnIndex("skuGuid")))
        .setName(cursor.getString(cursor.getColumnIndex("name")))
        .setLongName(cursor.getString(cursor.getColumnIndex("longName")))
        .setIsDefault(cursor.getInt(cursor.getColumnIndex("isDefault")))
        .setVendor(cursor.getString(cursor.getColumnIndex("vendor")))
        .setStartDate(cursor.getLong(cursor.getColumnIndex("startDate")))
        .setEndDate(cursor.getLong(cursor.getColumnIndex("endDate")))
        .setFeatureType(cursor.getString(cursor.getColumnIndex("featureType")))
        .setFeatureSubtype(cursor.getString(cursor.getColumnIndex("featureSubtype")))
        .setLastModified(cursor.getLong(cursor.getColumnIndex("lastModified")))
        .setInfo(cursor.getString(cursor.getColumnIndex("info")))
        .setCustomerId(cursor.getLong(cursor.getColumnIndex("customerId")))
        .setIsDeleted(cursor.getInt(cursor.getColumnIndex("isDeleted")))
        .setExtraInfo(cursor.getString(cursor.getColumnIndex("extraInfo")))
        .setHidden(cursor.getString(cursor.getColumnIndex("hidden")));

      builder.add(fragment.build());
    } while (cursor.moveToNext());

    return builder.build();
  }

  /**
   * Returns every soft-deleted row (isDeleted 1) with no limit. PurgeDeletedTask reads these to
   * clear their caches.
   */
  static List<SkuDetail> getDeletedSkus(final SQLiteDatabase database)
  {
    ThreadChecks.assertWorkerThread();
    return querySkus(database,
                     "isDeleted=?",
                     new String[]{"1"},
                     null);
  }

  /**
   * ContourMode.NONE falls back to a query on featureType alone. Any other mode restricts
   * featureSubtype to that mode's subtypes. A null subTypes fails checkNotNull before any query
   * runs.
   */
  public static List<SkuDetail> getSkusByType(final SQLiteDatabase database,
                                              String featureType,
                                              boolean includeDeleted,
                                              final ContourMode subTypes)
  {
    ThreadChecks.assertWorkerThread();

    Preconditions.checkNotNull(subTypes, "itemSubTypes can not be null");
    if (subTypes == ContourMode.NONE)
    {
      return getByFeatureType(database, featureType, includeDeleted);
    }
    return queryActiveByFeatureSubtypes(database, featureType, includeDeleted, subTypes.getFeatureSubtypes().toArray(new String[0]));
  }

  /**
   * When includeDeleted is true, the query goes to queryAllByFeatureSubtypes, and rows with either
   * isDeleted value match. Otherwise only rows with isDeleted 0 match.
   */
  private static List<SkuDetail> queryActiveByFeatureSubtypes(final SQLiteDatabase database,
                                                              final String featureType,
                                                              final boolean includeDeleted,
                                                              final String[] featureSubtypes)
  {
    ThreadChecks.assertWorkerThread();

    //all skus belong to featureType
    if (includeDeleted)
    {
      return queryAllByFeatureSubtypes(database, featureType, featureSubtypes);
    }

    // SqliteUtils.inArray builds the subtype list into the clause text, so selectionArgs covers
    // only the two ? placeholders: featureType, then "0", in the order they appear in the clause.
    final String selection = "featureType=? AND " +
      "isDeleted=? AND " +
      "featureSubtype" + SqliteUtils.inArray(featureSubtypes);

    final String[] selectionArgs = new String[]{featureType, "0"};

    return querySkus(database, selection, selectionArgs, null);
  }

  private static List<SkuDetail> queryAllByFeatureSubtypes(final SQLiteDatabase database,
                                                           final String featureType,
                                                           final String[] featureSubtypes)
  {
    ThreadChecks.assertWorkerThread();

    // Uses the same subtype clause without the isDeleted filter, which leaves featureType as the
    // only bound argument.
    final String selection = "featureType=? AND " +
      "featureSubtype" + SqliteUtils.inArray(featureSubtypes);

    return querySkus(database, selection, new String[]{featureType}, null);
  }

  /**
   * Shared query path: selects the CacheDatabaseSchema.SkuTable columns from the Sku table, where
   * a null limit means no limit. Any error is logged and returns an empty list. The cursor is
   * closed in finally whether readSkus succeeds or throws.
   */
  private static List<SkuDetail> querySkus(final SQLiteDatabase database, String selection, String[] selectionArgs,
                                           String limit)
  {
    ThreadChecks.assertWorkerThread();

    Cursor cursor = null;
    try
    {
      cursor = database.query("Sku", CacheDatabaseSchema.SkuTable.columns, selection,
                              selectionArgs, null, null, null, limit);
      return readSkus(cursor);
    }
    catch (Throwable throwable)
    {
      Logger.error("SkuDao", "[get] error", throwable);
      return Collections.emptyList();
    }
    finally
    {
      IoUtils.closeQuietly(cursor);
    }
  }

  /**
   * Builds raw SQL that selects rows whose skuGuid is in the list. When includeDeleted is false it
   * appends AND isDeleted=0, so for guids a (active) and b (deleted) only a's row comes back.
   * Errors are logged and give an empty list.
   */
  public static List<SkuDetail> getSkusByGuids(final SQLiteDatabase database, List<String> skuGuids, boolean includeDeleted)
  {
    ThreadChecks.assertWorkerThread();

    Cursor cursor = null;
    try
    {
      String sql = "SELECT * FROM " + DatabaseAccess.qualifyTable(database, "Sku") + " WHERE skuGuid" +
        " IN (" + SqliteUtils.toSqlList(skuGuids) + ")";
      sql = includeDeleted ? sql : (sql + " AND isDeleted=0");
      cursor = database.rawQuery(sql, null);
      return readSkus(cursor);
    }
    catch (Throwable throwable)
    {
      Logger.error("SkuDao", "[get] error", throwable);
      return Collections.emptyList();
    }
    finally
    {
      IoUtils.closeQuietly(cursor);
    }
  }

  /**
   * Copies ids into a HashSet first so duplicates count once: ["a","a","b"] becomes {a,b} and is
   * checked against an expected count of 2.
   */
  public static boolean containsAll(SQLiteDatabase database, Collection<String> ids)
  {
    Logger.debug("SkuDao", "[containsAll] collection size=" + ids.size());
    return containsAllIds(database, new HashSet<>(ids));
  }

  /**
   * Flags the rows as soft-deleted in one UPDATE. It returns true once execSQL finishes, even if
   * no row matched, and false after logging any error.
   */
  public static boolean markAsDeleted(SQLiteDatabase database, List<String> skuGuids)
  {
    ThreadChecks.assertWorkerThread();
    try
    {
      final String sql = "UPDATE " + DatabaseAccess.qualifyTable(database, "Sku") + " SET " +
        "isDeleted = 1 WHERE skuGuid IN (" + SqliteUtils.toSqlList(skuGuids) + ")";
      database.execSQL(sql);
      return true;
    }
    catch (Throwable throwable)
    {
      Logger.error("SkuDao", "[markAsDeleted] failed", throwable);
      return false;
    }
  }

  /**
   * Counts active rows whose skuGuid is in the set and compares that count with the set size. For
   * {a,b} with only a active, the count is 1, so the result is false. An invalid cursor or any
   * error also gives false.
   */
  public static boolean containsAllIds(SQLiteDatabase database,
                                       Set<String> ids)
  {
    final ImmutableList<String> idList = ImmutableList.copyOf(ids);
    Cursor cursor = null;
    try
    {
      final String sql = "SELECT COUNT(*) FROM Sku" +
        " WHERE skuGuid" + SqliteUtils.inList(idList) +
        " AND isDeleted=0";
      cursor = database.rawQuery(sql, null);
      if (SqliteUtils.isValidCursor(cursor))
      {
        // COUNT(*) yields a single row, and its only column holds the count.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        Logger.debug("SkuDao", "containsAll::ids.size()=" + ids.size() + ", count=" + count);
        return ids.size() == count;
      }
    }
    catch (Throwable throwable)
    {
      Logger.error("SkuDao", "containsAll failed", throwable);
    }
    finally
    {
      IoUtils.closeQuietly(cursor);
    }
    return false;
  }

  /**
   * Active-only form of getSkuOrEmpty. The result is never null.
   */
  public static SkuDetail getBySkuGuid(SQLiteDatabase database, String skuGuid)
  {
    ThreadChecks.assertWorkerThread();
    return getSkuOrEmpty(database, skuGuid, false);
  }

  /**
   * A null or empty guid returns SkuDetail.EMPTY without querying, and a guid with no matching row
   * returns EMPTY as well, so the result is never null.
   */
  public static SkuDetail getSkuOrEmpty(SQLiteDatabase database, String skuGuid, boolean shouldIncludeDeleted)
  {
    ThreadChecks.assertWorkerThread();
    if (TextUtils.isEmpty(skuGuid))
    {
      return SkuDetail.EMPTY;
    }
    final Optional<SkuDetail> optional = findBySkuGuid(database, skuGuid, shouldIncludeDeleted);
    return optional.isPresent() ? optional.get() : SkuDetail.EMPTY;
  }

  /**
   * Reads only the skuGuid column with DISTINCT (the leading true), so each guid appears once.
   * Success returns a mutable ArrayList; an error is logged and returns the immutable empty list.
   */
  private static List<String> getAllGuids(final SQLiteDatabase database,
                                          final String selection,
                                          final String[] selectionArgs)
  {
    Cursor cursor = null;
    try
    {
      List<String> result = new ArrayList<>();
      cursor = database.query(true,
                              "Sku",
                              new String[]{"skuGuid"},
                              selection,
                              selectionArgs,
                              null,
                              null,
                              null,
                              null);
      if (SqliteUtils.isValidCursor(cursor))
      {
        do
        {
          result.add(cursor.getString(cursor.getColumnIndex("skuGuid")));
        } while (cursor.moveToNext());
      }
      return result;
    }
    catch (Throwable throwable)
    {
      Logger.error("SkuDao", "getAllIds", throwable);
      return Collections.emptyList();
    }
    finally
    {
      IoUtils.closeQuietly(cursor);
    }
  }

  /**
   * Removes every row in one statement and returns true whenever execSQL completes. Nothing is
   * caught here, so a failure propagates to the caller, such as ClearSkusTask.
   */
  public static boolean deleteAll(final SQLiteDatabase database)
  {
    ThreadChecks.assertWorkerThread();
    final String sql = "DELETE FROM " + DatabaseAccess.qualifyTable(database, "Sku");
    database.execSQL(sql);
    return true;
  }

  /**
   * Returns rows of one featureType, and requires isDeleted 0 unless shouldIncludeDeleted is true.
   */
  public static List<SkuDetail> getByFeatureType(final SQLiteDatabase database, final String featureType,
                                                 boolean shouldIncludeDeleted)
  {
    ThreadChecks.assertWorkerThread();
    if (shouldIncludeDeleted)
    {
      return querySkus(database, "featureType=?", new String[]{featureType}, null);
    }
    else
    {
      return querySkus(database, "featureType=? AND " +
        "isDeleted=?", new String[]{featureType, "0"}, null);
    }
  }

  /**
   * Hard-deletes by guid and returns true only when exactly one row was removed. A count of 0 or
   * of 2 or more logs a warning and returns false, although any matched rows are removed anyway.
   */
  public static boolean deleteBySkuGuid(final SQLiteDatabase database, String skuGuid)
  {
    ThreadChecks.assertWorkerThread();
    String[] selectionArgs = {skuGuid};
    final String table = DatabaseAccess.qualifyTable(database, "Sku");
    final String whereClause = "skuGuid = ?";
    final int rowsAffected = database.delete(table, whereClause, selectionArgs);
    if (rowsAffected != 1)
    {
      Logger.warn("SkuDao", "[delete] delete id: " + skuGuid + ", rowsAffected != 1, rowsAffected: " + rowsAffected);
      return false;
    }
    return true;
  }

  /**
   * Returns the distinct guids of one feature type, active ones only unless shouldIncludeDeleted
   * is true. The selection args follow the ? order in each clause.
   */
  public static List<String> getAllGuidsByFeatureType(final SQLiteDatabase database,
                                                      final String feature_type,
                                                      final boolean shouldIncludeDeleted)
  {
    return shouldIncludeDeleted
      ? getAllGuids(database, "featureType=?", new String[]{feature_type})
      : getAllGuids(database, "featureType=? AND isDeleted=?", new String[]{feature_type, "0"});
  }

  /**
   * True when at least one active row has this guid, judged by whether the returned cursor is
   * valid. A null database fails checkNotNull, and query errors are logged and return false.
   */
  public static boolean existsSkuGuid(final SQLiteDatabase database, String skuGuid)
  {
    ThreadChecks.assertWorkerThread();
    Preconditions.checkNotNull(database);

    Cursor cursor = null;
    try
    {
      cursor = database.query(true,
                              "Sku",
                              new String[]{"skuGuid"},
                              "skuGuid=? AND isDeleted=?",
                              new String[]{skuGuid, "0"},
                              null,
                              null,
                              null,
                              null);

      return SqliteUtils.isValidCursor(cursor);
    }
    catch (Throwable throwable)
    {
      Logger.error("SkuDao", "[getSkuGuidByGuid] failed", throwable);
    }
    finally
    {
      IoUtils.closeQuietly(cursor);
    }

    return false;
  }


  /**
   * Writes the SKU and its items, as SkuDbHelper.insertSku.
   */
  public static void insert(SQLiteDatabase database, Sku sku)
  {
    SkuDbHelper.insertSku(database, sku);
  }

  /**
   * The active row of the guid, as findActiveBySkuGuid.
   */
  public static Optional<SkuDetail> queryByGuid(SQLiteDatabase database, String skuGuid)
  {
    return findActiveBySkuGuid(database, skuGuid);
  }

  /**
   * Alias of getSkusByGuids with the same includeDeleted filter.
   */
  public static List<SkuDetail> queryByGuids(SQLiteDatabase database, List<String> skuGuids, boolean includeDeleted)
  {
    return getSkusByGuids(database, skuGuids, includeDeleted);
  }

  /**
   * Alias of getAllGuidsByFeatureType.
   */
  public static List<String> queryGuidsByType(SQLiteDatabase database, String featureType, boolean includeDeleted)
  {
    return getAllGuidsByFeatureType(database, featureType, includeDeleted);
  }

  /**
   * Alias of getSkusByType; a null subTypes still fails its checkNotNull.
   */
  public static List<SkuDetail> queryByType(SQLiteDatabase database, String featureType, boolean includeDeleted, ContourMode subTypes)
  {
    return getSkusByType(database, featureType, includeDeleted, subTypes);
  }

}
