/*
 * Reads and writes palette rows in the PaletteInfo table and keeps the tables tied to a palette in
 * step with it. insert replaces any existing row with the same GUID by first running deleteById
 * with keepPattern set, then inserts the new row and writes its pattern palettes. deleteByIds
 * clears the palette rows, their style links, optionally their pattern palettes, the items keyed
 * by the palettes' color set IDs, and their textures. The query methods close their cursor in
 * finally and answer null, false or an empty list when a query fails, while insert rethrows. All
 * methods are static and share no state; the caller owns the database and any transaction.
 */
package app.palette.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.Constants;
import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;
import com.renvivel.perfectlib.ymk.template.TemplateLook;

import data.sqlite.SqliteUtils;

import items.ItemDao;

import palette.PatternPaletteInfo;
import palette.PatternPaletteInfoDao;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access object for {@link com.renvivel.perfectlib.ymk.template.TemplateLook}.
 */
public class PaletteInfoDao {

    /**
     * Builds a TemplateLook from the cursor's current row. The cursor must project every column
     * named here, as the full PaletteInfo column set in getById does, and isNew counts as true for
     * any positive value.
     */
    private static TemplateLook readPaletteInfo(final Cursor cursor) {
        return new TemplateLook(
                cursor.getString(cursor.getColumnIndex("GUID")),
                cursor.getString(cursor.getColumnIndex("ColorSetGUID")),
                cursor.getInt(cursor.getColumnIndex("ColorCount")),
                cursor.getString(cursor.getColumnIndex("Name")),
                cursor.getString(cursor.getColumnIndex("Thumbnail")),
                cursor.getString(cursor.getColumnIndex("Source")),
                cursor.getFloat(cursor.getColumnIndex("Version")),
                cursor.getInt(cursor.getColumnIndex("isNew")) > 0,
                cursor.getString(cursor.getColumnIndex("SkuGUID")),
                cursor.getString(cursor.getColumnIndex("Ext1")),
                cursor.getString(cursor.getColumnIndex("Ext2")),
                cursor.getString(cursor.getColumnIndex("Ext3")));
    }

    /**
     * Insert palette info to DB.
     *
     * @return null if failed.
     */
    public static TemplateLook insert(final SQLiteDatabase db,
                                      final TemplateLook paletteInfo,
                                      final List<PatternPaletteInfo> patternPaletteInfos) {
        // exists counts hidden rows too, so any earlier row with this GUID is removed before the
        // insert. With keepPattern true its pattern palettes stay in place for the markAsDeleted
        // step below, while its color set items and textures are deleted.
        if (exists(db, paletteInfo.getId())) {
            deleteById(db, paletteInfo.getId(), true);
        }
        final ContentValues cv = paletteInfo.toContentValues();

        //try insert PaletteInfo
        try {
            Logger.debug("PaletteInfoDao", "db.insert to PaletteInfo: " + cv);
            // SQLiteDatabase.insert answers -1 on failure rather than throwing, hence the check
            // below.
            final long id = db.insert(DatabaseAccess.qualifyTable(db, "PaletteInfo"),
                    null, cv);
            if (id < 0) {
                Logger.warn("PaletteInfoDao", "db.insert failed. id: " + id);
                return null;
            }

            // markAsDeleted runs on this palette's ID before the given pattern palettes are
            // inserted, so the given list is written after it; an empty list inserts nothing.
            PatternPaletteInfoDao.markAsDeleted(db, Collections.singletonList(paletteInfo.getId()));
            for (PatternPaletteInfo patternPaletteInfo : patternPaletteInfos) {
                PatternPaletteInfoDao.insert(db, patternPaletteInfo);
            }

            // Returns the same object that was passed in, not a row read back from the table.
            return paletteInfo;
        } catch (Throwable e) {
            Logger.error("PaletteInfoDao", "db.insert exception: " + e.getMessage());
            // Unlike the query methods, a failure here reaches the caller, rethrown through
            // ExceptionUtils.asRuntimeException.
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    public static TemplateLook getById(SQLiteDatabase db, String id) {
        Cursor cursor = null;
        try {
            // Constants.ONE is passed as the LIMIT argument, and only the first returned row is
            // read either way.
            cursor = db.query("PaletteInfo",
                    CacheDatabaseSchema.PaletteInfoTable.getColumns(), "GUID" + "=?", new String[] { id }, null, null,
                    null, Constants.ONE);
            if (!SqliteUtils.isValidCursor(cursor)) {
                Logger.info("PaletteInfoDao", "getById: Failed to query, GUID: " + id);
                return null;
            }
            return readPaletteInfo(cursor);
        } catch (Throwable throwable) {
            // Any exception, including a column missing for readPaletteInfo, is logged and
            // answered with null, the same as a missing row.
            Logger.exception("PaletteInfoDao", "getById, id: " + id, throwable);
            return null;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    public static String getSourceById(final SQLiteDatabase db, final String id,
                                       final boolean includeHidden) {
        Cursor cursor = null;
        try {
            // Without includeHidden the row must also have an Ext4 other than 'true'. Under SQL
            // comparison rules a NULL Ext4 does not pass that filter either.
            cursor = db.query("PaletteInfo", new String[]{"Source"},
                    includeHidden ? "GUID=?" : "GUID=? AND Ext4!='true'",
                    new String[]{id}, null, null, null, null);
            if (SqliteUtils.isValidCursor(cursor)) {
                return cursor.getString(cursor.getColumnIndex("Source"));
            }
        } catch (Throwable throwable) {
            Logger.exception("PaletteInfoDao", throwable.getMessage(), throwable);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        // Null covers no matching row, a hidden row when includeHidden is false, and a failed
        // query.
        return null;
    }

    public static List<String> getIdsUsedByEffects(final SQLiteDatabase db) {
        // Pairs every palette with every effect and keeps the pairs whose ExtraData contains the
        // palette GUID as a substring. With no DISTINCT, a GUID appears once per matching effect,
        // so a palette named in three effects yields three entries.
        final String sql = "SELECT PaletteInfo.GUID FROM "
                + DatabaseAccess.qualifyTable(db, "PaletteInfo") + ", "
                + DatabaseAccess.qualifyTable(db, "EffectInfo")
                + " WHERE EffectInfo.ExtraData LIKE '%' || PaletteInfo.GUID || '%'";
        final List<String> paletteIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (!SqliteUtils.isValidCursor(cursor)) {
                return paletteIds;
            }
            // The do-while reads the current row before advancing, so it relies on a valid cursor
            // already sitting on its first row.
            do {
                paletteIds.add(cursor.getString(cursor.getColumnIndex("GUID")));
            } while (cursor.moveToNext());
        } catch (Throwable throwable) {
            // IDs collected before the exception are still returned, so a failure can yield a
            // partial list.
            Logger.exception("PaletteInfoDao", throwable.getMessage(), throwable);
        } finally {
            IoUtils.closeQuietly(cursor);
        }
        return paletteIds;
    }

    /**
     * Get all the color set IDs of the palettes.
     *
     * @param paletteIds Palette Ids.
     * @return All the color set IDs of the palettes.
     */
    public static List<String> getColorSetIds(final SQLiteDatabase database, final List<String> paletteIds) {
        Cursor cursor = null;
        try {
            // IDs are spliced into the SQL as an inline list by SqliteUtils.toSqlList rather than
            // bound as arguments.
            cursor = database.rawQuery("SELECT ColorSetGUID FROM "
                    + DatabaseAccess.qualifyTable(database, "PaletteInfo")
                    + " WHERE GUID IN (" + SqliteUtils.toSqlList(paletteIds) + ")", null);
            if (!SqliteUtils.isValidCursor(cursor)) {
                return Collections.emptyList();
            }
            final List<String> colorSetIds = new ArrayList<>();
            do {
                // One entry per matching palette row with no DISTINCT, so two palettes sharing a
                // color set yield it twice, and deleteByIds then runs ItemDao.deleteByPaletteId
                // for it twice.
                colorSetIds.add(cursor.getString(cursor.getColumnIndex("ColorSetGUID")));
            } while (cursor.moveToNext());
            return colorSetIds;
        } catch (Throwable throwable) {
            Logger.exception("PaletteInfoDao", "getColorSetIds", throwable);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Delete the palettes. Also delete related color sets, extra data, textures and, unless
     * keepPattern is set, pattern palettes.
     *
     * @return true if succeed, false if failed.
     */
    public static boolean deleteByIds(final SQLiteDatabase db, final List<String> paletteIds,
                                      final boolean keepPattern) {
        try {
            // Color set IDs must be read before the PaletteInfo rows are deleted, because they are
            // stored only on those rows; reversing the order would leave nothing to look up.
            final List<String> colorSetIds = getColorSetIds(db, paletteIds);
            db.execSQL("DELETE FROM " + DatabaseAccess.qualifyTable(db, "PaletteInfo")
                    + " WHERE GUID IN (" + SqliteUtils.toSqlList(paletteIds) + ")");
            // No transaction is opened here. If a later step throws, the deletes already run stay
            // applied unless the caller's transaction rolls back.
            // The palette's style links; its extra data is the palette row's own ExtraData column.
            db.execSQL("DELETE FROM " + DatabaseAccess.qualifyTable(db, "PaletteStyleInfo")
                    + " WHERE palette_guid IN (" + SqliteUtils.toSqlList(paletteIds) + ")");
            // insert passes keepPattern true so that it can handle the pattern palettes itself.
            if (!keepPattern) {
                PatternPaletteInfoDao.deleteByPaletteIds(db, paletteIds);
            }
            for (final String colorSetId : colorSetIds) {
                // Items are looked up by the color set ID, which is passed here as ItemDao's
                // palette ID argument.
                ItemDao.deleteByPaletteId(db, colorSetId);
            }
            // The texture delete's boolean result is ignored. True is returned once every step has
            // run without throwing, whether or not any rows matched.
            TextureInfoDao.deleteByPaletteIds(db, paletteIds);
            return true;
        } catch (Throwable throwable) {
            Logger.exception("PaletteInfoDao", "delete by ids", throwable);
            return false;
        }
    }

    /**
     * Get the first SKU ID of the palette.
     *
     * @param paletteId Palette ID.
     * @return First SKU ID if any, else an empty string.
     */
    public static String getFirstSkuId(final SQLiteDatabase db, final String paletteId) {
        // getSkuIds answers an empty list both for no match and for a failed query, so both become
        // an empty string here. With no ORDER BY, the first SKU is whichever SQLite returns first.
        final List<String> skuIds = getSkuIds(db, Collections.singletonList(paletteId));
        return skuIds.isEmpty() ? "" : skuIds.get(0);
    }

    /**
     * Get all the palette IDs of the SKUs.
     *
     * @param skuIds SKU IDs.
     * @return All the palette IDs of the SKUs.
     */
    public static List<String> getIdsBySkuIds(final SQLiteDatabase database, final List<String> skuIds) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT GUID FROM "
                    + DatabaseAccess.qualifyTable(database, "PaletteInfo")
                    + " WHERE SkuGUID IN (" + SqliteUtils.toSqlList(skuIds) + ")", null);
            if (!SqliteUtils.isValidCursor(cursor)) {
                return Collections.emptyList();
            }
            // Collects the GUID of each palette whose SkuGUID is in the given list, one entry per
            // matching row.
            final List<String> colorSetIds = new ArrayList<>();
            do {
                colorSetIds.add(cursor.getString(cursor.getColumnIndex("GUID")));
            } while (cursor.moveToNext());
            return colorSetIds;
        } catch (Throwable throwable) {
            Logger.exception("PaletteInfoDao", "getIdsBySkuId", throwable);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Single-ID form of deleteByIds, with the same keepPattern meaning and return value.
     */
    public static boolean deleteById(final SQLiteDatabase db, final String id, final boolean keepPattern) {
        return deleteByIds(db, Collections.singletonList(id), keepPattern);
    }

    /**
     * Get all the SKU IDs of the palette.
     *
     * @param paletteIds Palette Ids.
     * @return All the SKU IDs of the palette.
     */
    public static List<String> getSkuIds(final SQLiteDatabase database, final List<String> paletteIds) {
        Cursor cursor = null;
        try {
            // DISTINCT collapses palettes that share a SKU, so two palettes with one SKU give a
            // single entry; a NULL SkuGUID comes back as a null element.
            cursor = database.rawQuery("SELECT DISTINCT SkuGUID FROM "
                    + DatabaseAccess.qualifyTable(database, "PaletteInfo")
                    + " WHERE GUID IN (" + SqliteUtils.toSqlList(paletteIds) + ")", null);
            if (!SqliteUtils.isValidCursor(cursor)) {
                return Collections.emptyList();
            }
            final List<String> skuIds = new ArrayList<>();
            do {
                skuIds.add(cursor.getString(cursor.getColumnIndex("SkuGUID")));
            } while (cursor.moveToNext());
            return skuIds;
        } catch (Throwable throwable) {
            Logger.exception("PaletteInfoDao", "getSkuIds", throwable);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    public static boolean existsVisible(final SQLiteDatabase db, final String id) {
        return queryExists(db, id, false);
    }

    /**
     * Shared by exists and existsVisible; the includeHidden filter is the same one that
     * getSourceById uses.
     */
    private static boolean queryExists(final SQLiteDatabase db, final String id,
                                       final boolean includeHidden) {
        Cursor cursor = null;
        try {
            cursor = db.query("PaletteInfo", new String[]{"GUID"},
                    includeHidden ? "GUID=?" : "GUID=? AND Ext4!='true'",
                    new String[]{id}, null, null, null, null);
            // moveToFirst is true when at least one row matched. A null cursor or a failed query
            // counts as not existing.
            return (cursor != null && cursor.moveToFirst());
        } catch (Throwable throwable) {
            Logger.exception("PaletteInfoDao", throwable.getMessage(), throwable);
            return false;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Counts hidden rows too; insert relies on this to clear any earlier row with the same GUID.
     */
    public static boolean exists(final SQLiteDatabase db, final String id) {
        return queryExists(db, id, true);
    }
}
