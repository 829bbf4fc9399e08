/*
 * Step 1.23 logs through the base apply, then hands table and index creation to
 * DatabaseUpgrade123.createTablesAndIndexes.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

final class RefreshSchemaUpgrade extends DatabaseUpgrades.VersionedUpgrade {
    RefreshSchemaUpgrade(final int major, final int minor) {
        super(major, minor);
    }

    @Override
    public void apply(final SQLiteDatabase db) {
        super.apply(db);
        DatabaseUpgrade123.createTablesAndIndexes(db);
    }
}
