/*
 * Step 1.19 logs through the base apply, then runs IdUsageTableUpgrade.migrate inside the shared
 * upgrade transaction.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

final class ThirdPartySchemaUpgrade extends DatabaseUpgrades.VersionedUpgrade {
    ThirdPartySchemaUpgrade(final int major, final int minor) {
        super(major, minor);
    }

    @Override
    public void apply(final SQLiteDatabase db) {
        super.apply(db);

        IdUsageTableUpgrade.migrate(db);
    }
}
