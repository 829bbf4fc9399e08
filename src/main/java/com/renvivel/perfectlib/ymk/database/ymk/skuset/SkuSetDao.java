/*
 * Reads and writes SkuSet rows through static helpers over an open SQLiteDatabase. Writes start
 * from SkuSet.toContentValues(). Reads go through a cursor whose rows fromCursor turns back into
 * SkuSet objects via SkuSetBuilder, while findAllSyncStates builds partial objects that hold only
 * the id, LastModified and IsDeleted. Read helpers log any failure and return an empty list or
 * map, insert rethrows as a runtime exception, and deleteAll lets errors propagate. Each read
 * closes its cursor in a finally block.
 */
package com.renvivel.perfectlib.ymk.database.ymk.skuset;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.CollectionUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import data.sqlite.SqliteUtils;

import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuSetDao
{
    /**
     * Looks up each column index by name, then reads the current row only, leaving cursor movement
     * to the caller. IsDeleted counts as true for any stored value above 0.
     */
    private static SkuSet fromCursor(Cursor c)
    {
        final int skuSetIDCol = c.getColumnIndex("SkuSetID");
        final int typeCol = c.getColumnIndex("Type");
        final int vendorCol = c.getColumnIndex("Vendor");
        final int customerIdCol = c.getColumnIndex("CustomerId");
        final int lastModifiedCol = c.getColumnIndex("LastModified");
        final int makeupVersionCol = c.getColumnIndex("MakeupVersion");
        final int metadataCol = c.getColumnIndex("Metadata");
        final int isDeletedCol = c.getColumnIndex("IsDeleted");

        final String skuSetId = c.getString(skuSetIDCol);
        final String type = c.getString(typeCol);
        final String vendor = c.getString(vendorCol);
        final String customerId = c.getString(customerIdCol);
        final long lastModified = c.getLong(lastModifiedCol);
        final String makeupVersion = c.getString(makeupVersionCol);
        final String metadata = c.getString(metadataCol);
        final boolean isDeleted = c.getInt(isDeletedCol) > 0;
        return new SkuSet.SkuSetBuilder(skuSetId)
                .setType(type)
                .setVendor(vendor)
                .setCustomerId(customerId)
                .setLastModified(lastModified)
                .setMakeupVersion(makeupVersion)
                .parseMetadata(metadata)
                .setDeleted(isDeleted)
                .build();
    }

    /**
     * Uses replace, so a row that conflicts with an existing one overwrites it rather than being
     * rejected. A negative row id means the write failed and yields null, while an exception is
     * logged and rethrown unchecked.
     */
    public static SkuSet insert(SQLiteDatabase db, SkuSet item)
    {
        final ContentValues values = item.toContentValues();
        try
        {
            final long id = db.replace(DatabaseAccess.qualifyTable(db, "SkuSet"), null, values);
            if (id < 0)
            {
                Logger.warn(SkuSetDao.class.getSimpleName(), "db.insert failed. id: " + id);
                return null;
            }
            return item;
        } catch (Throwable e)
        {
            Logger.error(SkuSetDao.class.getSimpleName(), "db.insert error", e);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    /**
     * Delegates to findByIds with a one-element list and wraps the first hit. No match and a query
     * error both give absent.
     */
    public static Optional<SkuSet> findById(SQLiteDatabase db, String skuSetId)
    {
        final List<SkuSet> result = findByIds(db, Collections.singletonList(skuSetId));
        if (CollectionUtils.isNullOrEmpty(result)) {
            return Optional.absent();
        }
        return Optional.of(result.get(0));
    }

    private static List<SkuSet> query(SQLiteDatabase db, String selection, String[] selectionArgs, String orderBy)
    {
        Cursor c = null;
        try
        {
            c = db.query("SkuSet", CacheDatabaseSchema.SkuSetTable.getColumns(), selection, selectionArgs, null, null, null, orderBy);
            if (!SqliteUtils.isValidCursor(c))
            {
                return Collections.emptyList();
            } else
            {
                final List<SkuSet> result = new ArrayList<SkuSet>();
                // The row is read before moveToNext, so a cursor accepted by isValidCursor must
                // already be on its first row.
                do
                {
                    result.add(fromCursor(c));
                } while (c.moveToNext());
                return result;
            }
        } catch (Throwable e)
        {
            Logger.error(SkuSetDao.class.getSimpleName(), "", e);
            return Collections.emptyList();
        } finally
        {
            IoUtils.closeQuietly(c);
        }
    }

    /**
     * 發生 exception 則回傳空 list.
     */
    public static List<SkuSet> findByIds(SQLiteDatabase db, List<String> ids)
    {
        // The ids are inlined into the IN list by SqliteUtils.toSqlList rather than bound as
        // arguments. The result order is whatever SQLite returns, since no orderBy is given.
        return query(db, "SkuSetID IN (" + SqliteUtils.toSqlList(ids) + ")", null, null);
    }

    /**
     * Reads just three columns for every row and maps each id to a SkuSet whose other fields stay
     * null. This gives a snapshot of each row's LastModified and delete flag, keyed by id.
     */
    public static Map<String, SkuSet> findAllSyncStates(SQLiteDatabase db)
    {
        Cursor c = null;
        try
        {
            c = db.query("SkuSet",
                         new String[]{"SkuSetID", "LastModified", "IsDeleted"},
                         null, null, null, null, null, null);

            if (!SqliteUtils.isValidCursor(c))
            {
                return Collections.emptyMap();
            } else
            {
                final Map<String, SkuSet> result = new HashMap<String, SkuSet>();
                final int idCol = c.getColumnIndex("SkuSetID");
                final int lastModifiedCol = c.getColumnIndex("LastModified");
                final int deletedCol = c.getColumnIndex("IsDeleted");

                do
                {
                    final String id = c.getString(idCol);
                    final long lastModified = c.getLong(lastModifiedCol);
                    final boolean isDeleted = c.getInt(deletedCol) > 0;
                    final SkuSet item = new SkuSet.SkuSetBuilder(id)
                            .setLastModified(lastModified)
                            .setDeleted(isDeleted)
                            .build();
                    // Keyed by id, so a repeated id keeps only the last row read.
                    result.put(id, item);
                } while (c.moveToNext());
                return result;
            }
        } catch (Throwable e)
        {
            Logger.error(SkuSetDao.class.getSimpleName(), "", e);
            return Collections.emptyMap();
        } finally
        {
            IoUtils.closeQuietly(c);
        }
    }

    /**
     * Returns only the ids whose Type equals the argument, which is bound as a parameter. No match
     * gives an empty list.
     */
    public static List<String> findIdsByType(SQLiteDatabase db, String type)
    {
        Cursor c = null;
        try
        {
            c = db.query("SkuSet",
                         new String[]{"SkuSetID"},
                         "Type=?",
                         new String[]{type},
                         null, null, null, null);

            if (!SqliteUtils.isValidCursor(c))
            {
                return Collections.emptyList();
            } else
            {
                final List<String> result = new ArrayList<String>();
                final int idCol = c.getColumnIndex("SkuSetID");
                do
                {
                    result.add(c.getString(idCol));
                } while (c.moveToNext());
                return result;
            }
        } catch (Throwable e)
        {
            Logger.error(SkuSetDao.class.getSimpleName(), "", e);
            return Collections.emptyList();
        } finally
        {
            IoUtils.closeQuietly(c);
        }
    }

    /**
     * Empties the table with no try block, so any SQL error reaches the caller; the true result
     * carries no information.
     */
    public static boolean deleteAll(SQLiteDatabase db)
    {
        db.execSQL("DELETE FROM " + DatabaseAccess.qualifyTable(db, "SkuSet"));
        return true;
    }

    /**
     * Clears IsDeleted for the listed ids in one UPDATE, with the ids inlined the same way as in
     * findByIds. False means the statement threw, not that no row matched.
     */
    public static boolean resetIsDeletedFlag(SQLiteDatabase db, List<String> ids)
    {
        try
        {
            db.execSQL("UPDATE " + DatabaseAccess.qualifyTable(db, "SkuSet") + " SET IsDeleted = 0 WHERE SkuSetID IN (" + SqliteUtils.toSqlList(ids) + ")");
            return true;
        } catch (Throwable e)
        {
            Logger.error(SkuSetDao.class.getSimpleName(), "resetIsDeletedFlag", e);
            return false;
        }
    }

    /**
     * Succeeds only when exactly one row is removed. Zero rows (an unknown id) or more than one
     * are logged and reported as false, though any extra rows stay deleted.
     */
    public static boolean delete(SQLiteDatabase db, String id)
    {
        final int rowsAffected = db.delete(DatabaseAccess.qualifyTable(db, "SkuSet"), "SkuSetID = ?", new String[]{id});
        if (rowsAffected != 1)
        {
            Logger.warn(SkuSetDao.class.getSimpleName(),
                     "[delete] delete id: " + id + ", rowsAffected != 1, rowsAffected: " + rowsAffected);
            return false;
        } else
        {
            return true;
        }
    }
}
