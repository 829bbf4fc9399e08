/*
 * Step 1.16 adds a text column named extra to PatternPaletteInfo; SQLite gives existing rows the
 * column's declared default.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

final class PatternPaletteExtraUpgrade extends DatabaseUpgrades.VersionedUpgrade {
    PatternPaletteExtraUpgrade(final int master, final int minor) {
        super(master, minor);
    }

    @Override
    public void apply(SQLiteDatabase db) {
        super.apply(db);
        db.execSQL("ALTER TABLE PatternPaletteInfo ADD extra TEXT DEFAULT ''");
    }
}
