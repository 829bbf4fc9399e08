/*
 * Step 1.13 creates IdSystemInfo and ReferenceElementInfo, both keyed by a text Id and holding
 * ReferencedIds text; IdSystemInfo also gets Size, defaulting to 0. Neither statement uses IF NOT
 * EXISTS, so an existing table aborts the upgrade.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

final class IdSystemTablesUpgrade extends DatabaseUpgrades.VersionedUpgrade {
    IdSystemTablesUpgrade(final int major, final int minor) {
        super(major, minor);
    }

    @Override
    public void apply(final SQLiteDatabase db) {
        super.apply(db);

        // ID system tables
        db.execSQL("CREATE TABLE IdSystemInfo (Id TEXT PRIMARY KEY," +
                "ReferencedIds TEXT, " +
                "Size INTEGER DEFAULT 0)");

        db.execSQL("CREATE TABLE ReferenceElementInfo (Id TEXT PRIMARY KEY," +
                "ReferencedIds TEXT)");
    }
}
