/*
 * Stores cache entries as rows of one SQLite table keyed by a guid, each holding a type tag, a
 * JSON string and a download state, and reads them back as immutable CacheRow values. Each write
 * opens the shared writable database and runs in its own transaction. It catches any Throwable,
 * logs it and returns false instead of throwing; only a null argument escapes as
 * NullPointerException. All reads go through queryRows and readRow, which turn any failure into an
 * empty list. A row stores its state as the enum ordinal and its type as a lowercase string.
 */
package app.cache;

import static com.google.common.base.Preconditions.checkNotNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.prefs.Logger;

import com.google.common.base.Optional;
import com.google.common.base.MoreObjects;

import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;

import app.database2.DatabaseOpenHelper;
import usage.UsageWriter;

public final class CacheStrategyDao {

    private static final String TAG = "CacheStrategyForCacheFirstThenUpdateDao";

    /**
     * The guid is checked before the database is opened, so a null guid throws rather than
     * returning false. Deleting a guid that has no row still commits and returns true.
     */
    public static boolean deleteByGuid(final String guid) {
        final String[] whereArgs = new String[] {checkNotNull(guid, "guid can't be null")};
        final String whereClause = "Guid=?";
        final SQLiteDatabase db = openWritableDatabase();
        // endTransaction in the finally block commits only when setTransactionSuccessful was
        // reached; if the delete throws, the transaction is rolled back.
        db.beginTransaction();
        try {
            db.delete("CacheStrategyForCacheFirstThenUpdate", whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (final Throwable error) {
            Logger.error(TAG, "deleteByGuid guid=" + guid, error);
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * The state is written as its ordinal, so DOWNLOADED is stored as 1. A null state fails inside
     * the try, is logged, and gives false.
     */
    public static boolean updateState(final String guid, final CacheState state) {
        final String[] whereArgs = new String[] {checkNotNull(guid, "guid can't be null")};
        final String whereClause = "Guid=?";
        final SQLiteDatabase db = openWritableDatabase();
        db.beginTransaction();
        try {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("State", state.ordinal());
            final long ret = db.update("CacheStrategyForCacheFirstThenUpdate", contentValues, whereClause, whereArgs);
            db.setTransactionSuccessful();
            return ret != -1;
        } catch (final Throwable error) {
            Logger.error(TAG, "updateState guid=" + guid + ", state=" + state, error);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts the whole row. If the insert hits a uniqueness conflict, SQLite deletes the clashing
     * row and inserts this one, so two calls with the same key leave one row. Returns false when
     * insert reports -1 or anything throws.
     */
    public static boolean addOrUpdate(final CacheRow row) {
        checkNotNull(row, "row can't be null");
        final String table = "CacheStrategyForCacheFirstThenUpdate";
        final SQLiteDatabase db = openWritableDatabase();
        db.beginTransaction();
        try {
            final ContentValues contentValues = row.toContentValues();
            final long ret = db.insertWithOnConflict(table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
            return ret != -1;
        } catch (final Throwable error) {
            Logger.error(TAG, "addOrUpdate row=" + row, error);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stored by ordinal, so reordering or inserting constants changes the meaning of rows already
     * saved: 0 reads back as DOWNLOADING and 1 as DOWNLOADED.
     */
    public enum CacheState {
        DOWNLOADING,
        DOWNLOADED
    }

    public enum CacheType {
        SKU("sku"),
        LOOK("look"),
        SKU_SET("sku_set");

        /**
         * The text stored in the Type column; fromValue maps it back to the constant.
         */
        final String value;

        CacheType(final String value) {
            this.value = value;
        }

        /**
         * Matching ignores case, so "SKU" and "sku" both give SKU. Unknown text throws
         * AssertionError, which queryRows catches and turns into an empty result.
         */
        static CacheType fromValue(final String value) {
            for (final CacheType cacheType : CacheType.values()) {
                if (cacheType.value.equalsIgnoreCase(value)) {
                    return cacheType;
                }
            }
            throw new AssertionError("Unknown type=" + value);
        }
    }

    /**
     * Immutable value for one table row; the constructor rejects null in any field.
     */
    public static final class CacheRow {
        public final String guid;
        public final CacheType type;
        public final String jsonString;
        public final CacheState state;

        public CacheRow(final String guid, final CacheType type, final String jsonString, final CacheState state) {
            this.guid = checkNotNull(guid, "guid can't be null");
            this.type = checkNotNull(type, "type can't be null");
            this.jsonString = checkNotNull(jsonString, "jsonString can't be null");
            this.state = checkNotNull(state, "state can't be null");
        }

        /**
         * Maps each field to its column. These column names must match the ones readRow reads.
         */
        ContentValues toContentValues() {
            final ContentValues values = new ContentValues();
            values.put("Guid", guid);
            values.put("Type", type.value);
            values.put("JsonString", jsonString);
            values.put("State", state.ordinal());
            return values;
        }

        @Override
        public String toString() {
            // Includes the full JSON string, so log lines built from a row can be long.
            return MoreObjects.toStringHelper(CacheRow.class)
                    .add("guid", guid)
                    .add("type", type.value)
                    .add("jsonString", jsonString)
                    .add("state", state)
                    .toString();
        }
    }

    private static SQLiteDatabase openReadableDatabase() {
        return DatabaseOpenHelper.UnionDatabaseHelper.INSTANCE.getLiveHelper().getReadableDatabase();
    }

    public static SQLiteDatabase openWritableDatabase() {
        return DatabaseOpenHelper.UnionDatabaseHelper.INSTANCE.getLiveHelper().getWritableDatabase();
    }

    /**
     * Returns the first row the query yields for the guid. Returns absent when no row matches or
     * when the query fails.
     */
    public static Optional<CacheRow> findByGuid(final String guid) {
        final List<CacheRow> list = queryRows("Guid=?", new String[]{guid});
        final Optional<CacheRow> ret;
        if (!list.isEmpty()) {
            ret = Optional.of(list.get(0));
        } else {
            ret = Optional.absent();
        }
        return ret;
    }

    /** The database the rows live in (the writable one), as openWritableDatabase. */
    public static SQLiteDatabase getDatabase() {
        return openWritableDatabase();
    }

    /** As findByGuid. */
    public static Optional<CacheRow> find(final String guid) {
        return findByGuid(guid);
    }

    /**
     * Reads the cursor's current row, using the State int as an index into CacheState.values(). A
     * stored value outside 0..1 throws ArrayIndexOutOfBoundsException, and an unknown Type throws
     * AssertionError; queryRows catches both.
     */
    private static CacheRow readRow(final Cursor cursor) {
        final String guid = cursor.getString(cursor.getColumnIndexOrThrow("Guid"));
        final String type = cursor.getString(cursor.getColumnIndexOrThrow("Type"));
        final String jsonString = cursor.getString(cursor.getColumnIndexOrThrow("JsonString"));
        final int state = cursor.getInt(cursor.getColumnIndexOrThrow("State"));
        return new CacheRow(guid, CacheType.fromValue(type), jsonString, CacheState.values()[state]);
    }

    /**
     * A null selection and null args select every row; the result is also empty on failure.
     */
    public static List<CacheRow> getAll() {
        return queryRows(null, null);
    }

    /**
     * A null where clause deletes every row in the table, inside one transaction.
     */
    public static boolean clearAll() {
        final SQLiteDatabase db = openWritableDatabase();
        db.beginTransaction();
        boolean ret;
        try {
            db.delete("CacheStrategyForCacheFirstThenUpdate", null, null);
            db.setTransactionSuccessful();
            ret = true;
        } catch (final Throwable error) {
            Logger.error(TAG, "clear", error);
            ret = false;
        } finally {
            db.endTransaction();
        }
        return ret;
    }

    /**
     * Queries the readable database and converts every row with readRow into an ImmutableList. A
     * failure in the query, in any single row, or in closing the cursor is logged and yields an
     * empty list. So one bad row hides all the others, and callers cannot tell an error from no
     * rows.
     */
    private static List<CacheRow> queryRows(final String whereClause, final String[] whereArgs) {
        final SQLiteDatabase db = openReadableDatabase();
        Cursor cursor;
        try {
            cursor = db.query("CacheStrategyForCacheFirstThenUpdate", null, whereClause, whereArgs, null, null, null, null);
        } catch (final Throwable error) {
            Logger.error(TAG, "getRows", error);
            return Collections.emptyList();
        }
        final List<CacheRow> rows;
        try {
            // moveToFirst is false for an empty result, which yields the empty list without
            // building one.
            if (!cursor.moveToFirst()) {
                rows = Collections.emptyList();
            } else {
                final ImmutableList.Builder<CacheRow> builder = ImmutableList.builder();
                do {
                    builder.add(readRow(cursor));
                } while (cursor.moveToNext());
                rows = builder.build();
            }
        } catch (final Throwable error) {
            // The cursor is also closed here, so it is not left open when reading a row throws.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (final Throwable ignore) {
                }
            }
            Logger.error(TAG, "getRows", error);
            return Collections.emptyList();
        }
        // The cursor is closed only after every row has been copied into the list, which no longer
        // depends on it.
        try {
            cursor.close();
        } catch (final Throwable error) {
            Logger.error(TAG, "getRows", error);
            return Collections.emptyList();
        }
        return rows;
    }

}
