/*
 * Lists the schema migrations that DatabaseOpenHelper.onUpgrade applies to the Live database, each
 * tagged with a packed major/minor version. onUpgrade walks the list in order and runs only the
 * steps above the stored version and up to the target.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

import app.prefs.Logger;

import java.util.ArrayList;
import java.util.List;

final class DatabaseUpgrades {
    /**
     * Returns a new list on each call, in ascending order. Since steps run in list order, a new
     * step belongs at the end with a higher version, and DatabaseOpenHelper's VERSION must be
     * raised to reach it.
     */
    static List<Upgrade> getUpgrades() {
        final List<Upgrade> upgrades = new ArrayList<>();
        upgrades.add(new IdSystemTablesUpgrade(1, 13));
        upgrades.add(new BrowFieldsUpgrade(1, 14));
        upgrades.add(new CacheStrategyTableUpgrade(1, 15));
        upgrades.add(new PatternPaletteExtraUpgrade(1, 16));
        upgrades.add(new PaletteSchemaUpgrade(1, 17));
        upgrades.add(new IndexesAndTexturesUpgrade(1, 18));
        upgrades.add(new ThirdPartySchemaUpgrade(1, 19));
        upgrades.add(new SkuSetSchemaUpgrade(1, 20));
        upgrades.add(new CommonTablesUpgrade(1, 21));
        upgrades.add(new LegacySchemaUpgrade(1, 22));
        upgrades.add(new RefreshSchemaUpgrade(1, 23));
        return upgrades;
    }

    interface Upgrade {
        int getVersion();

        void apply(SQLiteDatabase db);
    }

    /**
     * Subclasses call super.apply first, which logs the packed version, e.g. 65549 for (1, 13).
     */
    static class VersionedUpgrade implements Upgrade {
        private final int version;

        VersionedUpgrade(final int major, final int minor) {
            this.version = DatabaseOpenHelper.packVersion(major, minor);
        }

        @Override
        public final int getVersion() {
            return this.version;
        }

        @Override
        public void apply(final SQLiteDatabase db) {
            Logger.info("DatabaseUpgradeHelper", "upgrade db to version: " + getVersion());
        }
    }
}
