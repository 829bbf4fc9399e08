/*
 * Keeps a single-table SQLite store of id usage rows, each holding a key id, timestamp, type,
 * folder path and folder size, and reads them back filtered by type. One lazily created instance,
 * reached through getInstance, owns the helper. Each row passes through readRecord into an
 * immutable IdUsageRecord, with the stored type text mapped back to an IdType. Only reads are
 * exposed; the table is created here but no method writes rows.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import app.common.AppRuntime;
import app.prefs.Logger;
import app.thread.ThreadChecks;

import java.util.Collections;
import java.util.List;

@Deprecated
public final class IdUsageDatabase extends SQLiteOpenHelper {

    /**
     * Column lookups by name throw if a column is missing, and fromSqlName throws on an unknown
     * type. Inside findByType both land in its catch, so one bad row empties the whole result.
     */
    private static IdUsageRecord readRecord(Cursor cursor) {
        String keyId = cursor.getString(cursor.getColumnIndexOrThrow("KeyId"));
        long valueTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow("ValueTimestamp"));
        String valueType = cursor.getString(cursor.getColumnIndexOrThrow("ValueType"));
        String valueFolderPath = cursor.getString(cursor.getColumnIndexOrThrow("ValueFolderPath"));
        long valueFolderSizeInByte = cursor
                .getLong(cursor.getColumnIndexOrThrow("ValueFolderSizeInByte"));

        return new IdUsageRecord(keyId, valueTimestamp, IdType.fromSqlName(valueType),
                valueFolderPath, valueFolderSizeInByte);
    }

    /**
     * The holder class is initialized on the first call, so the instance is built once even when
     * several threads ask at the same time.
     */
    public static IdUsageDatabase getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public List<IdUsageRecord> getRecords(IdType type) {
        return findByType(type);
    }

    public List<IdUsageRecord> findByType(IdType type) {
        ThreadChecks.assertWorkerThread();
        Preconditions.checkNotNull(type, "type can't be null");

        final SQLiteDatabase db = getReadableDatabase();
        // The type is bound as a selection argument: IdType.SKU queries ValueType='sku'. No order
        // is given, so row order is whatever SQLite returns.
        try (Cursor cursor = db.query("IdUsage", null, "ValueType=?", new String[] {
                type.sqlName
        }, null, null, null, null)) {
            // No matching rows gives the shared empty list; both branches return lists that cannot
            // be modified.
            if (cursor.moveToFirst()) {
                ImmutableList.Builder<IdUsageRecord> builder = ImmutableList.builder();
                do {
                    builder.add(readRecord(cursor));
                } while (cursor.moveToNext());
                return builder.build();
            } else {
                return Collections.emptyList();
            }
        } catch (Throwable t) {
            Logger.e("IdUsageDatabase", "get type=" + type.name(), t);
            // Query and read failures are logged and reported as no rows, so callers cannot tell
            // an error from an empty table.
            return Collections.emptyList();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // KeyId is the primary key, so a second row with the same key id is rejected; omitted
        // numeric values default to 0 and texts to ''.
        db
                .execSQL("CREATE TABLE IdUsage(KeyId TEXT PRIMARY KEY NOT NULL DEFAULT '',"
                        + "ValueTimestamp INTEGER DEFAULT 0,"
                        + "ValueType TEXT NOT NULL DEFAULT '',"
                        + "ValueFolderPath TEXT NOT NULL DEFAULT '',"
                        + "ValueFolderSizeInByte INTEGER DEFAULT 0" + ");");
        db.execSQL("CREATE INDEX KeyIdIndex ON IdUsage(KeyId)");
    }

    private IdUsageDatabase() {
        // Version 1 with an empty onUpgrade; the file is opened or created only on the first
        // getReadableDatabase call.
        super(AppRuntime.getAppContext(), "MCSDK_ID_USAGE_DATABASE", null, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each constant carries the lowercase text stored in the ValueType column.
     */
    public enum IdType {
        SKU("sku"),
        LOOK("look");
        private IdType(String sqlName) {
            this.sqlName = sqlName;
        }

        final String sqlName;

        /**
         * Matching ignores case, so "Look" and "LOOK" both give LOOK; anything else, null
         * included, ends in an AssertionError.
         */
        static IdType fromSqlName(String sqlName) {
            for (IdType value : values()) {
                if (value.sqlName.equalsIgnoreCase(sqlName)) {
                    return value;
                }
            }
            throw new AssertionError("Unknown type=" + sqlName);
        }
    }

    /**
     * Immutable row value; null id, type or folderPath fail with NullPointerException, while the
     * two numbers are taken unchecked.
     */
    public static final class IdUsageRecord {
        IdUsageRecord(String id, long timestamp, IdType type, String folderPath,
                long folderSizeInByte) {

            this.id = Preconditions.checkNotNull(id, "id can't be null");
            this.timestamp = timestamp;
            this.type = Preconditions.checkNotNull(type, "type can't be null");
            this.folderPath = Preconditions.checkNotNull(folderPath, "folderPath can't be null");
            this.folderSizeInByte = folderSizeInByte;
        }

        public String getId() {
            return this.id;
        }

        final String id;

        public long getTimestamp() {
            return this.timestamp;
        }

        public String getFolderPath() {
            return this.folderPath;
        }

        final long timestamp;


        public long getFolderSizeInByte() {
            return this.folderSizeInByte;
        }

        final String folderPath;


        @Override
        public String toString() {
            // Prints the type by its stored text, such as "sku", not by the enum name.
            return MoreObjects.toStringHelper(IdUsageRecord.class)
                    .add("id", this.id)
                    .add("timestamp", this.timestamp)
                    .add("type", this.type.sqlName)
                    .add("folderPath", this.folderPath)
                    .add("folderSizeInByte", this.folderSizeInByte)
                    .toString();
        }

        final long folderSizeInByte;

        final IdType type;
    }

    private static final class SingletonHolder {
        static final IdUsageDatabase INSTANCE = new IdUsageDatabase();
    }
}
