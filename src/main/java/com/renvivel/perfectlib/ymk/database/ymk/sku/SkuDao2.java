/*
 * Static data access for the SkuItem table of the cache database, whose rows carry an itemGuid and
 * a skuGuid. Every public method asserts that it runs on a worker thread, either directly or
 * through the method it delegates to. Reads go through queryItems or a raw query and are turned
 * into SkuItemRow objects by toSkuItems; read failures are logged and give empty results, so
 * callers cannot tell an error from no match. Rows are removed in two steps, markDeletedBySkuGuids
 * setting isDeleted = 1 and purgeDeleted deleting those rows; only getBySkuGuid and
 * getSkuGuidsByItemGuid skip rows marked deleted.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import app.prefs.CollectionUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;
import app.core.DatabaseAccess;
import app.io.IoUtils;
import io.reactivex.Observable;
import data.sqlite.SqliteUtils;
import com.google.common.base.Preconditions;
import app.thread.ThreadChecks;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import java.util.Collections;
import java.util.List;

public final class SkuDao2 {
    /**
     * Writes with SQLiteDatabase.replace, which replaces a row that collides on a unique
     * constraint; replace reports its own SQL failures as -1, which gives null here, while other
     * throwables are logged and rethrown unchecked. On success it returns the same row object it
     * was given.
     */
    public static SkuItemRow insertOrReplace(SQLiteDatabase database, SkuItemRow skuItemRow) {
        ThreadChecks.assertWorkerThread();
        ContentValues values = skuItemRow.toContentValues();
        try {
            long rowId = database.replace(DatabaseAccess.qualifyTable(database, "SkuItem"), null, values);
            if (rowId < 0) {
                Logger.warn("SkuDao", "[insertOrReplace] failed. id: " + rowId);
                return null;
            }
            return skuItemRow;
        } catch (Throwable e) {
            Logger.error("SkuDao", "[insertOrReplace] error", e);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    /**
     * Returns an empty list when SqliteUtils.isValidCursor rejects the cursor; otherwise the
     * do/while reads the current row before advancing, so the cursor must already sit on its first
     * row. The caller keeps ownership and closes it. Columns are looked up by name, so a cursor
     * lacking any of them makes the read throw into the caller's catch.
     */
    private static List<SkuItemRow> toSkuItems(Cursor cursor) {
        if (!SqliteUtils.isValidCursor(cursor)) {
            return Collections.emptyList();
        }
        ImmutableList.Builder builder = ImmutableList.builder();
        do {
            builder.add(SkuItemRow.builder().itemGuid(cursor.getString(cursor.getColumnIndex("itemGuid")))
                    .skuGuid(cursor.getString(cursor.getColumnIndex("skuGuid")))
                    .isHot(cursor.getInt(cursor.getColumnIndex("isHot")))
                    .freeSampleUrl(cursor.getString(cursor.getColumnIndex("freeSampleUrl")))
                    .shoppingUrl(cursor.getString(cursor.getColumnIndex("shoppingUrl")))
                    .moreInfoUrl(cursor.getString(cursor.getColumnIndex("moreInfoUrl")))
                    .itemDescription(cursor.getString(cursor.getColumnIndex("itemDescription")))
                    .customerInfo(cursor.getString(cursor.getColumnIndex("customerInfo")))
                    .itemThumbnailPath(cursor.getString(cursor.getColumnIndex("itemThumbnailPath")))
                    .itemThumbnailIndexedPath(cursor.getString(cursor.getColumnIndex("itemThumbnailIndexedPath")))
                    .itemPaletteThumbnail(cursor.getString(cursor.getColumnIndex("itemPaletteThumbnail")))
                    .displayColorList(cursor.getString(cursor.getColumnIndex("displayColorList")))
                    .itemName(cursor.getString(cursor.getColumnIndex("itemName")))
                    .itemLongName(cursor.getString(cursor.getColumnIndex("itemLongName")))
                    .isIntensitySliderHidden(cursor.getString(cursor.getColumnIndex("isIntensitySliderHidden")))
                    .isRadiusSliderHidden(cursor.getString(cursor.getColumnIndex("isRadiusSliderHidden")))
                    .isHiddenIntensitySliderHidden(cursor.getString(cursor.getColumnIndex("isHiddenIntensitySliderHidden")))
                    .isShineIntensitySliderHidden(cursor.getString(cursor.getColumnIndex("isShineIntensitySliderHidden"))).build());
        } while (cursor.moveToNext());
        return builder.build();
    }

    public static List<String> getItemGuids(SQLiteDatabase database, Iterable<String> skuGuids) {
        ThreadChecks.assertWorkerThread();
        // Collects the itemGuid of each row for the given SKU GUIDs in _id order, soft-deleted
        // rows included; blockingGet waits for the list, so the call returns synchronously.
        return (List) Observable.fromIterable(queryBySkuGuids(database, skuGuids)).map(ItemGuidMapper.getInstance()).toList().blockingGet();
    }

    public static List<SkuItemRow> getBySkuGuid(SQLiteDatabase database, String skuGuid) {
        ThreadChecks.assertWorkerThread();
        // Only live rows (isDeleted = 0) of one SKU, lowest _id first.
        return queryItems(database, CacheDatabaseSchema.SkuItemTable.columns, "skuGuid=? AND isDeleted=?", new String[]{skuGuid, "0"}, "_id ASC", null);
    }

    public static List<SkuItemRow> getByItemGuids(SQLiteDatabase database, List<String> itemGuids) {
        ThreadChecks.assertWorkerThread();
        Cursor cursor = null;
        try {
            // The GUIDs are joined into the SQL text by SqliteUtils.toSqlList with no bound
            // arguments, and no isDeleted filter applies, so flagged rows are returned too.
            cursor = database.rawQuery("SELECT * FROM " + DatabaseAccess.qualifyTable(database, "SkuItem") + " WHERE itemGuid IN (" + SqliteUtils.toSqlList(itemGuids) + ")", null);
            List<SkuItemRow> skuItems = toSkuItems(cursor);
            // Closed here on success; on failure the finally inside the catch closes it.
            IoUtils.closeQuietly(cursor);
            return skuItems;
        } catch (Throwable e) {
            try {
                Logger.error("SkuDao", "[get] error", e);
                return Collections.emptyList();
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        }
    }

    /**
     * This queries the literal table name "SkuItem", while the other statements pass the name
     * through DatabaseAccess.qualifyTable. A null limit means no limit.
     */
    private static List<SkuItemRow> queryItems(SQLiteDatabase database, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        ThreadChecks.assertWorkerThread();
        Cursor cursor = null;
        try {
            cursor = database.query("SkuItem", columns, selection, selectionArgs, null, null, orderBy, limit);
            List<SkuItemRow> skuItems = toSkuItems(cursor);
            IoUtils.closeQuietly(cursor);
            return skuItems;
        } catch (Throwable e) {
            try {
                // Any failure, including a missing column met in toSkuItems, ends as an empty list
                // after logging.
                Logger.error("SkuDao", "[get] error", e);
                return Collections.emptyList();
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        }
    }

    public static boolean deleteAll(SQLiteDatabase database) {
        ThreadChecks.assertWorkerThread();
        // execSQL throws on failure, so reaching the return means the delete ran; the result is
        // always true.
        database.execSQL("DELETE FROM " + DatabaseAccess.qualifyTable(database, "SkuItem"));
        return true;
    }

    public static Optional<SkuItemRow> getByItemGuid(SQLiteDatabase database, String itemGuid) {
        ThreadChecks.assertWorkerThread();
        // Limit "1" with no ordering, so if several rows share the itemGuid the row returned is
        // whichever SQLite yields first; flagged rows are not excluded, and an error inside
        // queryItems also gives absent.
        List<SkuItemRow> items = queryItems(database, CacheDatabaseSchema.SkuItemTable.columns, "itemGuid=?", new String[]{itemGuid}, null, "1");
        return CollectionUtils.isNullOrEmpty(items) ? Optional.absent() : Optional.of(items.get(0));
    }

    private static List<SkuItemRow> queryBySkuGuids(SQLiteDatabase database, Iterable<String> skuGuids) {
        ThreadChecks.assertWorkerThread();
        // selectionArgs is null, so the clause from SqliteUtils.inList has to carry its values
        // itself; rows come back in _id order.
        return queryItems(database, CacheDatabaseSchema.SkuItemTable.columns, "skuGuid" + SqliteUtils.inList(skuGuids), null, "_id ASC", null);
    }

    static void purgeDeleted(SQLiteDatabase database) {
        ThreadChecks.assertWorkerThread();
        // Second step of the soft delete: removes the rows markDeletedBySkuGuids flagged and logs
        // how many went.
        Logger.info("SkuDao", "[removeIsDeleted] delete " + database.delete(DatabaseAccess.qualifyTable(database, "SkuItem"), "isDeleted = ?", new String[]{"1"}) + " rows!");
    }

    public static boolean markDeletedBySkuGuids(SQLiteDatabase database, List<String> skuGuids) {
        ThreadChecks.assertWorkerThread();
        try {
            // First step of the soft delete; the rows stay in the table until purgeDeleted runs,
            // and any failure is logged and reported as false.
            database.execSQL("UPDATE " + DatabaseAccess.qualifyTable(database, "SkuItem") + " SET isDeleted = 1 WHERE skuGuid IN (" + SqliteUtils.toSqlList(skuGuids) + ")");
            return true;
        } catch (Throwable e) {
            Logger.error("SkuDao", "[markAsDeletedBySkuGuid] failed", e);
            return false;
        }
    }

    public static boolean deleteByItemGuid(SQLiteDatabase database, String itemGuid) {
        ThreadChecks.assertWorkerThread();
        // Removes rows whether or not they are flagged; true only when at least one row went away,
        // so an unknown GUID gives false.
        int rowsAffected = database.delete(DatabaseAccess.qualifyTable(database, "SkuItem"), "itemGuid = ?", new String[]{itemGuid});
        Logger.info("SkuDao", "[delete] delete id: " + itemGuid + ", rowsAffected: " + rowsAffected);
        return rowsAffected > 0;
    }

    public static boolean deleteBySkuGuid(SQLiteDatabase database, String skuGuid) {
        ThreadChecks.assertWorkerThread();
        // Removes every row of the SKU, flagged or not, without going through the two-step soft
        // delete.
        int rowsAffected = database.delete(DatabaseAccess.qualifyTable(database, "SkuItem"), "skuGuid = ?", new String[]{skuGuid});
        Logger.info("SkuDao", "[delete] delete id: " + skuGuid + ", rowsAffected: " + rowsAffected);
        return rowsAffected > 0;
    }

    public static List<String> getSkuGuidsByItemGuid(SQLiteDatabase database, String itemGuid) {
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(database);
        Cursor cursor = null;
        try {
            // distinct is true, so each skuGuid appears once even if several live rows pair the
            // item with the same SKU; flagged rows are excluded.
            cursor = database.query(true, "SkuItem", new String[]{"skuGuid"}, "itemGuid=? AND isDeleted=?", new String[]{itemGuid, "0"}, null, null, null, null);
            // An empty or invalid cursor is closed and gives an empty list.
            if (!SqliteUtils.isValidCursor(cursor)) {
                List<String> emptyList = Collections.emptyList();
                IoUtils.closeQuietly(cursor);
                return emptyList;
            }
            ImmutableList.Builder builder = ImmutableList.builder();
            do {
                builder.add(cursor.getString(cursor.getColumnIndex("skuGuid")));
            } while (cursor.moveToNext());
            ImmutableList skuGuids = builder.build();
            IoUtils.closeQuietly(cursor);
            return skuGuids;
        } catch (Throwable e) {
            try {
                Logger.error("SkuDao", "[getSkuGuidByGuid] failed", e);
                return Collections.emptyList();
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        }
    }

    /**
     * The item rows of one Sku row (a product), as getBySkuGuid.
     */
    public static List<SkuItemRow> queryItemsByProduct(SQLiteDatabase database, String productGuid) {
        return getBySkuGuid(database, productGuid);
    }

    /**
     * The item rows of the given item guids (the SKUs of the public API), as getByItemGuids.
     */
    public static List<SkuItemRow> queryItemsBySkuGuids(SQLiteDatabase database, List<String> skuGuids) {
        return getByItemGuids(database, skuGuids);
    }
}
