/*
 * Keeps IdUsage rows through static calls on a database the caller passes in. write stores a whole
 * record, updateLastUsed changes only its timestamp, and deleteById removes it. The readers all go
 * through one shared query sorted by timestamp and turn rows back into UsageRecord objects.
 * UsageKind maps each kind to the string stored in ValueType. Read failures are logged and come
 * back as empty results, not exceptions.
 */
package usage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.Logger;

import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IdUsage table: one row per downloaded SKU or look, with the folder its files went to and
 * their size. The cache cleaner reads it, oldest first, to decide what to delete.
 */
public final class UsageWriter {

    private static final String TABLE = "IdUsage";
    /**
     * This order fixes the indexes that query reads: 0 id, 1 timestamp, 2 type, 3 path, 4 size.
     * Reorder the names only together with those reads.
     */
    private static final String[] COLUMNS = {"KeyId", "ValueTimestamp", "ValueType", "ValueFolderPath", "ValueFolderSizeInByte"};

    private UsageWriter() {
    }

    /**
     * Replaces the row of the record's id.
     */
    public static void write(SQLiteDatabase database, UsageRecord record) {
        Preconditions.checkNotNull(record);
        final ContentValues values = new ContentValues();
        values.put("KeyId", record.id);
        values.put("ValueTimestamp", record.timestamp);
        // Stores the kind's value string, such as "sku" for SKU, which getByType matches and
        // fromValue reads back.
        values.put("ValueType", record.kind.value);
        values.put("ValueFolderPath", record.path);
        values.put("ValueFolderSizeInByte", record.size);
        database.replace(DatabaseAccess.qualifyTable(database, TABLE), null, values);
    }

    public static Optional<UsageRecord> getById(SQLiteDatabase database, String id) {
        final List<UsageRecord> records = query(database, "KeyId=?", new String[]{id});
        // Takes the first row of the timestamp-ascending result. An id without a row and a failed
        // query both give absent.
        return records.isEmpty() ? Optional.<UsageRecord>absent() : Optional.of(records.get(0));
    }

    /**
     * Every row, the least recently written first.
     */
    public static List<UsageRecord> getAll(SQLiteDatabase database) {
        return query(database, null, null);
    }

    public static List<UsageRecord> getByType(SQLiteDatabase database, UsageKind kind) {
        return query(database, "ValueType=?", new String[]{kind.value});
    }

    /**
     * The sum of the folder sizes of all rows; 0 for an empty table or a failed query.
     */
    public static long getTotalSize(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT SUM(ValueFolderSizeInByte) FROM " + DatabaseAccess.qualifyTable(database, TABLE), null);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } catch (Throwable throwable) {
            Logger.error("UsageWriter", "[getTotalSize] failed", throwable);
            return 0L;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Marks the row of the id as used at timestamp (the cleaner then keeps it longer); an id
     * without a row is left alone.
     */
    public static void updateLastUsed(SQLiteDatabase database, String id, long timestamp) {
        final ContentValues values = new ContentValues();
        values.put("ValueTimestamp", timestamp);
        // Changes only ValueTimestamp and leaves type, path and size as written. Because the
        // readers sort by this column, a later timestamp moves the row toward the end of getAll.
        database.update(DatabaseAccess.qualifyTable(database, TABLE), values, "KeyId=?", new String[]{id});
    }

    public static void deleteById(SQLiteDatabase database, String id) {
        // Removes only the row; the folder named in ValueFolderPath is not touched here.
        database.delete(DatabaseAccess.qualifyTable(database, TABLE), "KeyId=?", new String[]{id});
    }

    /**
     * Errors are logged and give an empty list.
     */
    private static List<UsageRecord> query(SQLiteDatabase database, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // All readers share this sort, so every list comes back oldest timestamp first. A null
            // selection with null args selects all rows.
            cursor = database.query(DatabaseAccess.qualifyTable(database, TABLE), COLUMNS, selection, selectionArgs, null, null, "ValueTimestamp ASC");
            final List<UsageRecord> records = new ArrayList<>();
            while (cursor.moveToNext()) {
                // A row whose ValueType matches no kind, or whose id or path is null, throws here.
                // The catch below then drops the whole list, not just that row.
                records.add(new UsageRecord(cursor.getString(0), cursor.getLong(1), UsageKind.fromValue(cursor.getString(2)), cursor.getString(3), cursor.getLong(4)));
            }
            return records;
        } catch (Throwable throwable) {
            Logger.error("UsageWriter", "[query] failed", throwable);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * The kind of content a row is for; rows store the value string.
     */
    public enum UsageKind {
        SKU("sku"),
        LOOK("look");

        final String value;

        UsageKind(String value) {
            this.value = value;
        }

        static UsageKind fromValue(String value) {
            for (UsageKind kind : values()) {
                // Compares ignoring case, so a stored "SKU" or "Look" still maps to its constant.
                if (kind.value.equalsIgnoreCase(value)) {
                    return kind;
                }
            }
            // An unknown or null value throws, and query turns that into an empty result.
            throw new IllegalArgumentException("Unknown usage kind=" + value);
        }
    }

    public static final class UsageRecord {
        private final String id;
        private final long timestamp;
        private final UsageKind kind;
        private final String path;
        private final long size;

        public UsageRecord(String id, long timestamp, UsageKind kind, String path, long size) {
            // A null id, kind or path throws NullPointerException, so every record has all three.
            // Timestamp and size are taken as given, including zero or negative values.
            this.id = Preconditions.checkNotNull(id);
            this.timestamp = timestamp;
            this.kind = Preconditions.checkNotNull(kind);
            this.path = Preconditions.checkNotNull(path);
            this.size = size;
        }

        /**
         * A record written now.
         */
        public static UsageRecord create(String id, UsageKind kind, String path, long size) {
            // Uses wall-clock milliseconds since the epoch, the same scale that updateLastUsed
            // timestamps need for the sort to stay meaningful.
            return new UsageRecord(id, System.currentTimeMillis(), kind, path, size);
        }

        public String getId() {
            return id;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public UsageKind getKind() {
            return kind;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("id", id)
                    .add("timestamp", timestamp)
                    .add("kind", kind)
                    .add("path", path)
                    .add("size", size)
                    .toString();
        }
    }
}
