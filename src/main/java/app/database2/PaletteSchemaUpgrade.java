/*
 * Step 1.17 logs through the base apply, then passes the database to PatternTableUpgrade.upgrade
 * inside the shared upgrade transaction.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

final class PaletteSchemaUpgrade extends DatabaseUpgrades.VersionedUpgrade {
    PaletteSchemaUpgrade(final int major, final int minor) {
        super(major, minor);
    }

    @Override
    public void apply(final SQLiteDatabase db) {
        super.apply(db);
        PatternTableUpgrade.upgrade(db);
    }
}
