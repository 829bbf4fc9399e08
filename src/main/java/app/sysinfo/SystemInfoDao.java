/*
 * Static data access for the IdSystemInfo table, where each row holds an Id, a JSON list of
 * referenced ids and a Size. fromCursor turns rows into ResourceEntry objects. insert first merges
 * the new entry's referenced ids with any stored row. Reads query the plain table name, while
 * writes qualify it through DatabaseAccess.qualifyTable. Most methods log failures and rethrow
 * them unchecked, but exists and getTotalSize report errors as false and 0.
 */
package app.sysinfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import com.google.common.collect.ImmutableList;
import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;
import com.renvivel.perfectlib.ymk.template.ResourceEntry;
import com.renvivel.perfectlib.ymk.template.StringListJson;

import data.sqlite.SqliteUtils;

import com.google.common.base.Optional;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SystemInfoDao {

    /**
     * Reads the current row, so the cursor must already be on a row; ReferencedIds is parsed from
     * JSON into the id list.
     */
    private static ResourceEntry fromCursor(Cursor cursor) {
        //noinspection ConstantConditions
        String id = cursor.getString(cursor.getColumnIndex("Id"));
        String json = cursor.getString(cursor.getColumnIndex("ReferencedIds"));
        //noinspection ConstantConditions
        long size = cursor.getLong(cursor.getColumnIndex("Size"));

        return new ResourceEntry(id, StringListJson.fromJson(json), size);
    }

    /**
     * Unions the referenced ids of the stored row with the new ones and keeps the new id and size;
     * for example, stored {a, b} plus new {b, c} gives {a, b, c}. The lookup uses
     * DatabaseAccess.getReadableDatabase2(), not the caller's db.
     */
    private static ResourceEntry mergeReferencedIds(ResourceEntry entry) {
        Optional<ResourceEntry> exist = getById(DatabaseAccess.getReadableDatabase2(), entry.getId());
        if (!exist.isPresent()) {
            return entry;
        }

        Set<String> referencedIds = new HashSet<>(exist.get().getReferencedIds());
        referencedIds.addAll(entry.getReferencedIds());
        return new ResourceEntry(entry.getId(), referencedIds, entry.getSize());
    }

    /**
     * Writes the merged entry with replace, so a conflicting row is overwritten by the merged one.
     * Returns the merged entry, or null when replace reports -1.
     */
    public static ResourceEntry insert(SQLiteDatabase db, ResourceEntry entry) {
        entry = mergeReferencedIds(entry);
        ContentValues values = entry.toContentValues();

        try {
            final String tableName = DatabaseAccess.qualifyTable(db, "IdSystemInfo");
            final long id = db.replace(tableName, null, values);
            if (id < 0) {
                Logger.warn("IdSystemInfoDao", "db.insert failed. id: " + id);
                return null;
            } else {
                return entry;
            }
        } catch (Throwable e) {
            Logger.error("IdSystemInfoDao", "db.insert exception: " + e.getMessage());
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    /**
     * Overwrites the row with this Id without merging referenced ids. update returns the affected
     * row count, so a missing row gives 0 and still returns entry; only a negative count returns
     * null.
     */
    public static ResourceEntry update(SQLiteDatabase db, ResourceEntry entry) {
        ContentValues values = entry.toContentValues();

        try {
            final String[] whereArgs = new String[]{entry.getId()};
            final String tableName = DatabaseAccess.qualifyTable(db, "IdSystemInfo");
            final long updateCount = db.update(tableName, values, "Id=?", whereArgs);

            if (updateCount < 0) {
                Logger.warn("IdSystemInfoDao", "db.update failed. id: " + updateCount);
                return null;
            } else {
                return entry;
            }
        } catch (Throwable e) {
            Logger.error("IdSystemInfoDao", "db.update exception: ", e);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    /**
     * Returns the first row with this Id, or absent when the cursor check fails. It relies on
     * SqliteUtils.isValidCursor leaving the cursor on the first row before fromCursor reads it.
     * Query errors are logged and rethrown, and the cursor is closed in every case.
     */
    public static Optional<ResourceEntry> getById(SQLiteDatabase db, String id) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "IdSystemInfo", CacheDatabaseSchema.IdSystemInfoTable.getColumns(),
                    "Id=?",
                    new String[]{id}, null, null, null);

            if (SqliteUtils.isValidCursor(cursor)) {
                return Optional.of(fromCursor(cursor));
            } else {
                return Optional.absent();
            }
        } catch (Throwable e) {
            Logger.error("IdSystemInfoDao", "getByID id: " + id, e);
            throw ExceptionUtils.asRuntimeException(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    public static boolean exists(SQLiteDatabase db, String id) {
        return queryExists(db, id);
    }

    /**
     * Any query error is logged and reported as false, so a failing query looks the same as a
     * missing id.
     */
    private static boolean queryExists(SQLiteDatabase db, String id) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "IdSystemInfo",
                    new String[]{"Id"},
                    "Id=?",
                    new String[]{id}, null, null, null, null);
            return SqliteUtils.isValidCursor(cursor);
        } catch (Throwable e) {
            Logger.error("IdSystemInfoDao", "exists", e);
            return false;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Returns every row whose referenced id list holds referencedId exactly, as an immutable list;
     * a null db gives an empty list.
     */
    public static List<ResourceEntry> getReferencing(SQLiteDatabase db, String referencedId) {
        if (db == null) {
            return Collections.emptyList();
        }
        Cursor cursor = null;
        try {
            // This is a substring match on the stored JSON text, so an id contained in a longer id
            // also matches, as does a % or _ inside referencedId; the loop below keeps only the rows
            // whose ReferencedIds list holds it exactly.
            cursor = db.query(
                    "IdSystemInfo",
                    CacheDatabaseSchema.IdSystemInfoTable.getColumns(),
                    "ReferencedIds LIKE ?",
                    new String[]{"%" + referencedId + "%"},
                    null,
                    null,
                    null,
                    null);

            if (!SqliteUtils.isValidCursor(cursor)) {
                return Collections.emptyList();
            }

            ImmutableList.Builder builder = ImmutableList.builder();
            // do-while, because the cursor is already on the first row; each row is parsed before
            // the exact-membership test.
            do {
                ResourceEntry entry = fromCursor(cursor);
                if (entry.getReferencedIds().contains(referencedId)) {
                    builder.add(entry);
                }
            } while (cursor.moveToNext());

            return builder.build();
        } catch (Throwable e) {
            Logger.error("IdSystemInfoDao", "getByContainedReferencedId referencedId=" + referencedId, e);
            throw ExceptionUtils.asRuntimeException(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Returns all rows whose Size is 0 as an immutable list, or an empty list for a null db or no
     * match; errors are logged and rethrown.
     */
    public static List<ResourceEntry> getWithZeroSize(SQLiteDatabase db) {
        if (db == null) {
            return Collections.emptyList();
        }
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "IdSystemInfo",
                    CacheDatabaseSchema.IdSystemInfoTable.getColumns(),
                    "Size = ?",
                    new String[]{"0"},
                    null,
                    null,
                    null,
                    null);

            if (!SqliteUtils.isValidCursor(cursor)) {
                return Collections.emptyList();
            }

            ImmutableList.Builder builder = ImmutableList.builder();
            do {
                builder.add(fromCursor(cursor));
            } while (cursor.moveToNext());

            return builder.build();
        } catch (Throwable e) {
            Logger.error("IdSystemInfoDao", "[getByZeroSize] failed.", e);
            throw ExceptionUtils.asRuntimeException(e);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Single-id form of deleteByIds.
     */
    public static void deleteById(SQLiteDatabase db, String id) {
        deleteByIds(db, Collections.singletonList(id));
    }

    /**
     * Deletes all rows whose Id is in ids with one raw DELETE statement, whose IN list
     * SqliteUtils.toSqlList builds; failures are logged and rethrown.
     */
    public static void deleteByIds(SQLiteDatabase db, List<String> ids) {
        final String sql;
        try {
            String tableName = DatabaseAccess.qualifyTable(db, "IdSystemInfo");
            sql = "DELETE FROM " + tableName + " WHERE Id IN (" + SqliteUtils.toSqlList(ids) + ")";
            db.execSQL(sql);
        } catch (Throwable e) {
            Logger.error("IdSystemInfoDao", "delete ids", e);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    /**
     * Sums Size over the whole table and reads the result by its column name, SUM(Size). A null
     * db, a failed cursor check or any error all return 0, so 0 alone does not tell an empty table
     * from a failure.
     */
    public static long getTotalSize(SQLiteDatabase db) {
        if (db == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            String[] projection = {"SUM(Size)"};
            cursor = db.query(
                    "IdSystemInfo",
                    projection,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            if (!SqliteUtils.isValidCursor(cursor)) {
                return 0;
            }

            return cursor.getLong(cursor.getColumnIndex(projection[0]));
        } catch (Throwable e) {
            Logger.error("IdSystemInfoDao", "[getSizeSummation] failed.", e);
            return 0;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

}
