/*
 * Creates three tables, GenericTagGroup, GenericTag and GenericTagGuid, then one index on each, in
 * that order so every index statement finds its table. Each table has a UNIQUE ... ON CONFLICT
 * REPLACE constraint, so writing a row with the same key replaces the old one instead of failing.
 * The CREATE TABLE statements have no IF NOT EXISTS, so this step fails on a database that already
 * holds these tables.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

import app.prefs.Logger;
import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import java.util.Collections;
import java.util.List;

final class DatabaseUpgrade123 {
    static void createTablesAndIndexes(final SQLiteDatabase db) {
        createNewTables(db);
        createNewTableIndexes(db);
    }

    private static void createNewTables(final SQLiteDatabase db) {
        final String tag = "DatabaseUpgrade_1_23";

        Logger.d(tag, "[createNewTables] start");

        // The constraint is split across literals but joins to UNIQUE (Type,Id) ON CONFLICT
        // REPLACE, so the same Id may appear under different Type values.
        final String tableStyleTagGroup = "CREATE TABLE GenericTagGroup (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Type TEXT NOT NULL," +
                "Id INTEGER," +
                "Name TEXT," +
                "IsFreeTag INTEGER," +
                "UNIQUE (Type,Id"
                + ") ON CONFLICT REPLACE" +
                ");";

        // TagGroupId carries no foreign key, so its value is not checked against GenericTagGroup.
        final String tableStyleTag = "CREATE TABLE GenericTag (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Type TEXT NOT NULL," +
                "TagGroupId INTEGER," +
                "Id INTEGER," +
                "Name TEXT," +
                "ImgURL TEXT," +
                "UNIQUE (Type,Id"
                + ") ON CONFLICT REPLACE" +
                ");";

        // Uniqueness covers Type, TagId and Guid, so one Guid may be stored under several tags;
        // SubType and Is3d are outside the key, so a row differing only in them replaces the
        // earlier one.
        final String tableStyleTagGuid = "CREATE TABLE GenericTagGuid (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Type TEXT NOT NULL," +
                "SubType TEXT NOT NULL," +
                "TagId INTEGER," +
                "Is3d INTEGER," +
                "Guid TEXT NOT NULL," +
                "UNIQUE (Type,TagId"
                + ",Guid) ON CONFLICT REPLACE" +
                ");";

        db.execSQL(tableStyleTagGroup);
        db.execSQL(tableStyleTag);
        db.execSQL(tableStyleTagGuid);

        Logger.d(tag, "[createNewTables] end");
    }

    private static void createNewTableIndexes(final SQLiteDatabase db) {
        final String tag = "DatabaseUpgrade_1_23";

        Logger.d(tag, "[createNewTableIndexes] start");

        for (final String index : GenericTagGroupIndexes.indexes) {
            db.execSQL(index);
        }

        for (final String index : GenericTagIndexes.indexes) {
            db.execSQL(index);
        }

        for (final String index : GenericTagGuidIndexes.indexes) {
            db.execSQL(index);
        }

        Logger.d(tag, "[createNewTableIndexes] end");
    }

    /**
     * Each index holder keeps one statement built by createCompositeIndex from the table name and
     * the listed columns; createNewTableIndexes runs them for group, tag, then guid.
     */
    final static class GenericTagGroupIndexes {
        final static List<String> indexes =
                Collections.singletonList(CacheDatabaseSchema.createCompositeIndex("GenericTagGroup",
                        "Type"));
    }

    final static class GenericTagIndexes {
        final static List<String> indexes = Collections.singletonList(
                CacheDatabaseSchema.createCompositeIndex("GenericTag",
                        "Type",
                        "TagGroupId")
        );
    }

    final static class GenericTagGuidIndexes {
        final static List<String> indexes = Collections.singletonList(
                CacheDatabaseSchema.createCompositeIndex("GenericTagGuid",
                        "Type",
                        "SubType",
                        "TagId",
                        "Is3d")
        );
    }
}
