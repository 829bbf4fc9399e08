/*
 * Step 1.14 adds five integer brow columns to MaskInfo. SQLite gives every existing row the column
 * default, so rows written before the upgrade read 999 until they are updated.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

final class BrowFieldsUpgrade extends DatabaseUpgrades.VersionedUpgrade {
    BrowFieldsUpgrade(final int master, final int minor) {
        super(master, minor);
    }

    @Override
    public void apply(SQLiteDatabase db) {
        // Logs the packed version before the table is altered.
        super.apply(db);

        // brow related fields, defaulting to 999
        db.execSQL("ALTER TABLE MaskInfo ADD BrowPositionX INTEGER DEFAULT 999");
        db.execSQL("ALTER TABLE MaskInfo ADD BrowPositionY INTEGER DEFAULT 999");
        db.execSQL("ALTER TABLE MaskInfo ADD BrowThickness INTEGER DEFAULT 999");
        db.execSQL("ALTER TABLE MaskInfo ADD BrowCurvature INTEGER DEFAULT 999");
        db.execSQL("ALTER TABLE MaskInfo ADD BrowDefinition INTEGER DEFAULT 999");
    }
}
