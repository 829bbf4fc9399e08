/*
 * Stores and reads palette-to-texture links in the PaletteTextureInfo table, each row pairing a
 * PaletteID with a TextureID plus ExtraData. Every method is static and reports failure by its
 * return value rather than by throwing: insert answers null, getByTextureId an empty list, and
 * deleteByPaletteIds false. PaletteInfoDao.deleteByIds calls deleteByPaletteIds when palettes are
 * removed.
 */
package app.palette.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import data.sqlite.SqliteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access object for {@link TextureInfo}.
 */
public final class TextureInfoDao {

    /**
     * Insert texture info to DB.
     *
     * @return null if failed.
     */
    public static TextureInfo insert(final SQLiteDatabase db,
                                     final TextureInfo paletteTextureInfo) {
        final ContentValues cv = paletteTextureInfo.toContentValues();

        //try insert PaletteTextureInfo
        try {
            // A result below zero means SQLite rejected the row. That case and any thrown
            // exception both answer null, so callers cannot tell them apart.
            final long id = db.insert(DatabaseAccess.qualifyTable(db, "PaletteTextureInfo"), null, cv);
            if (id < 0) {
                Logger.warn("TextureInfoDao", "db.insert failed. id: " + id);
                return null;
            }
            return paletteTextureInfo;
        } catch (Throwable throwable) {
            Logger.exception("TextureInfoDao", "insert", throwable);
            return null;
        }
    }

    /**
     * Turns every row from the cursor's current position onward into a TextureInfo; an invalid
     * cursor gives an empty, immutable list.
     */
    private static List<TextureInfo> readTextureInfos(final Cursor cursor) {
        final boolean valid = SqliteUtils.isValidCursor(cursor);
        Logger.info("TextureInfoDao", "[makeInfos] cursor is valid=" + valid);
        if (!valid) {
            return Collections.emptyList();
        }
        final List<TextureInfo> paletteTextureInfos = new ArrayList<>();
        do {
            paletteTextureInfos.add(new TextureInfo(
                    cursor.getString(cursor.getColumnIndex("PaletteID")),
                    cursor.getString(cursor.getColumnIndex("TextureID")),
                    cursor.getString(cursor.getColumnIndex("ExtraData"))
            ));
        } while (cursor.moveToNext());
        return paletteTextureInfos;
    }

    public static List<TextureInfo> getByTextureId(final SQLiteDatabase database,
                                                   final String textureId) {
        Logger.info("TextureInfoDao", "[getByPaletteID] id=" + textureId);
        Cursor cursor = null;
        try {
            // Returns every link for the texture, one entry per palette row that uses it, or an
            // empty list on failure.
            cursor = database.query("PaletteTextureInfo", CacheDatabaseSchema.PaletteTextureInfoTable.getColumns(),
                    "TextureID=?", new String[]{textureId}, null, null, null, null);
            return readTextureInfos(cursor);
        } catch (Throwable e) {
            Logger.exception("TextureInfoDao", "get, id: " + textureId, e);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    public static boolean deleteByPaletteIds(final SQLiteDatabase db, final List<String> paletteIds) {
        try {
            // Reports true whenever the statement runs, even if no row matched.
            db.execSQL("DELETE FROM " + DatabaseAccess.qualifyTable(db, "PaletteTextureInfo")
                    + " WHERE PaletteID IN (" + SqliteUtils.toSqlList(paletteIds) + ")");
            return true;
        } catch (Throwable throwable) {
            Logger.exception("TextureInfoDao", "delete ids", throwable);
            return false;
        }
    }
}
