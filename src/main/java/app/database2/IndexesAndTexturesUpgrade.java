/*
 * Step 1.18 adds lookup indexes to the cache strategy and pattern palette tables created by
 * earlier steps. It then creates the TextureInfo and PaletteTextureInfo tables with their indexes,
 * and finally rewrites ReferencedIds in every IdSystemInfo row. Everything runs in the caller's
 * upgrade transaction, so a failure rolls back every statement.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

final class IndexesAndTexturesUpgrade extends DatabaseUpgrades.VersionedUpgrade {
    IndexesAndTexturesUpgrade(final int major, final int minor) {
        super(major, minor);
    }

    @Override
    public void apply(SQLiteDatabase db) {
        super.apply(db);

        // create index for cache strategy table
        db.execSQL("CREATE INDEX IF NOT EXISTS 'index_cache_strategy_for_cache_first_then_update' ON CacheStrategyForCacheFirstThenUpdate(Guid)");

        // create index for pattern palette table
        db.execSQL("CREATE INDEX IF NOT EXISTS 'index_pattern_palette_pattern_guid' ON PatternPaletteInfo(PatternGUID)");
        db.execSQL("CREATE INDEX IF NOT EXISTS 'index_pattern_palette_palette_guid' ON PatternPaletteInfo(PaletteGUID)");
        db.execSQL("CREATE INDEX IF NOT EXISTS 'index_pattern_palette_palette_color_index' ON PatternPaletteInfo(PaletteColorIndex)");

        // create texture related tables
        db.execSQL("CREATE TABLE TextureInfo (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "GUID TEXT," +
                "Thumbnail TEXT," +
                "ExtraData TEXT, " +
                "UNIQUE (GUID) ON CONFLICT IGNORE);");
        db.execSQL("CREATE INDEX IF NOT EXISTS 'index_texture_guid' ON TextureInfo(GUID)");
        // Each palette and texture pair is stored once; inserting the same pair again is ignored.
        db.execSQL("CREATE TABLE PaletteTextureInfo (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "PaletteID TEXT," +
                "TextureID TEXT," +
                "ExtraData TEXT, " +
                "UNIQUE (PaletteID, TextureID) ON CONFLICT IGNORE);");
        db.execSQL("CREATE INDEX IF NOT EXISTS 'index_palette_texture_palette_guid' ON PaletteTextureInfo(PaletteID)");
        db.execSQL("CREATE INDEX IF NOT EXISTS 'index_palette_texture_texture_guid' ON PaletteTextureInfo(TextureID)");

        //clean referenced info
        db.execSQL("UPDATE IdSystemInfo SET ReferencedIds = '[\"-_-\"]'");

    }
}
