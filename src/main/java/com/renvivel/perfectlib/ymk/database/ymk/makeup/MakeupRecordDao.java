package com.renvivel.perfectlib.ymk.database.ymk.makeup;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.Logger;

import data.sqlite.SqliteUtils;

/**
 * Static helpers over the MakeupItemCache table: the metadata of makeup items as the server gave
 * it, one row per guid. The guid is kept in Ext_1 and the record's JSON in JsonString.
 */
public final class MakeupRecordDao {

    private static final String TABLE = "MakeupItemCache";

    private MakeupRecordDao() {
    }

    /**
     * Returns null when no row has the guid or its JSON can't be read; a read error is logged.
     */
    public static MakeupRecord find(SQLiteDatabase db, String key) {
        Cursor c = null;
        try {
            c = db.query(TABLE, new String[]{"JsonString"}, "Ext_1=?", new String[]{key}, null, null, "_id DESC", "1");
            if (!SqliteUtils.isValidCursor(c)) {
                return null;
            }
            return MakeupRecord.fromContent(c.getString(0));
        } catch (Throwable e) {
            Logger.error("MakeupItemMetadataDao", "find failed. key=" + key, e);
            return null;
        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    public static MakeupRecord findByGuid(SQLiteDatabase db, String guid) {
        return find(db, guid);
    }

    /**
     * Replaces the row of the key with the record.
     */
    public static void save(SQLiteDatabase db, String key, MakeupRecord record) {
        insert(db, record.getContent(), key);
    }

    /**
     * Replaces the row of the record's guid with the given content.
     */
    public static void insert(SQLiteDatabase db, String content, MakeupRecord record) {
        insert(db, content, record.getGuid());
    }

    private static void insert(SQLiteDatabase db, String content, String key) {
        final String table = DatabaseAccess.qualifyTable(db, TABLE);
        db.delete(table, "Ext_1=?", new String[]{key});
        final ContentValues values = new ContentValues();
        values.put("MIid", -1L);
        values.put("Cid", -1L);
        values.put("JsonString", content);
        values.put("Ext_1", key);
        if (db.insert(table, null, values) < 0) {
            Logger.warn("MakeupItemMetadataDao", "insert failed. key=" + key);
        }
    }

    public static void deleteById(SQLiteDatabase db, String guid) {
        db.delete(DatabaseAccess.qualifyTable(db, TABLE), "Ext_1=?", new String[]{guid});
    }

    public static void deleteAll(SQLiteDatabase db) {
        db.delete(DatabaseAccess.qualifyTable(db, TABLE), null, null);
    }
}
