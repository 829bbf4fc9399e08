/*
 * Creates the HairCareProduct table and then its single Guid index; createTablesAndIndexes keeps
 * that order because the index statement needs the table to exist. The CREATE TABLE has no IF NOT
 * EXISTS, so it fails if the table is already there.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

import app.prefs.Logger;
import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import java.util.Collections;
import java.util.List;

final class DatabaseUpgrade122 {

    static void createTablesAndIndexes(final SQLiteDatabase db) {
        createNewTables(db);
        createNewTableIndexes(db);
    }

    private static void createNewTables(final SQLiteDatabase db) {
        final String tag = "DatabaseUpgrade_1_22";

        Logger.d(tag, "[createNewTables] start");

        // UNIQUE on ProductId with ON CONFLICT REPLACE means an insert reusing a ProductId deletes
        // the old row and keeps the new one; Guid is not unique, only indexed.
        final String tableHairCareProduct = "CREATE TABLE HairCareProduct (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "Guid TEXT NOT NULL," +
                "Type TEXT," +
                "ProductId TEXT NOT NULL," +
                "Category TEXT," +
                "CustomerId INTEGER," +
                "Vendor TEXT," +
                "ExpiredDate TEXT," +
                "LastModified INTEGER," +
                "ProductLastModified INTEGER," +
                "MakeupVersion TEXT," +
                "Metadata TEXT," +
                "UNIQUE (ProductId) ON CONFLICT REPLACE" +
                ");";

        db.execSQL(tableHairCareProduct);

        Logger.d(tag, "[createNewTables] end");
    }

    private static void createNewTableIndexes(final SQLiteDatabase db) {
        final String tag = "DatabaseUpgrade_1_22";

        Logger.d(tag, "[createNewTableIndexes] start");

        // getIndexes returns a raw List, hence the cast before running each statement.
        for (final String index : (List<String>) HairCareIndexes.getIndexes()) {
            db.execSQL(index);
        }

        Logger.d(tag, "[createNewTableIndexes] end");
    }

    public static final class HairCareIndexes {
        private static final List<String> indexes = Collections.singletonList(
                CacheDatabaseSchema.createSingleColumnIndex("index_hair_care_product_guid",
                        "HairCareProduct", "Guid")
        );

        static List getIndexes() {
            return indexes;
        }
    }
}
