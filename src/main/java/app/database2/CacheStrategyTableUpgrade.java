/*
 * Step 1.15 creates the CacheStrategyForCacheFirstThenUpdate table. It is keyed by Guid and holds
 * a type and JSON text per row, with State defaulting to 0. It fails if the table already exists.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

final class CacheStrategyTableUpgrade extends DatabaseUpgrades.VersionedUpgrade {
    CacheStrategyTableUpgrade(final int master, final int minor) {
        super(master, minor);
    }

    @Override
    public void apply(SQLiteDatabase db) {
        super.apply(db);

        db.execSQL("CREATE TABLE CacheStrategyForCacheFirstThenUpdate (" +
                "Guid TEXT PRIMARY KEY NOT NULL," +
                "Type TEXT NOT NULL," +
                "JsonString TEXT NOT NULL," +
                "State INTEGER DEFAULT 0" +
                ");");
    }
}
