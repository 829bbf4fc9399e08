/*
 * Step 1.22 logs through the base apply, then hands all table and index creation to
 * DatabaseUpgrade122.createTablesAndIndexes.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

final class LegacySchemaUpgrade extends DatabaseUpgrades.VersionedUpgrade {
    LegacySchemaUpgrade(final int major, final int minor) {
        super(major, minor);
    }

    @Override
    public void apply(final SQLiteDatabase db) {
        super.apply(db);
        DatabaseUpgrade122.createTablesAndIndexes(db);
    }
}
