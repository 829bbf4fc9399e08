/*
 * Reads and writes PatternInfo rows in the cache database and keeps dependent rows in step.
 * Deleting patterns also deletes their masks and tattoo layers, and their palette rows unless the
 * delete is soft. Inserting first soft-deletes any row with the same GUID, then marks the old
 * palette rows and writes the new ones. Rows are mapped to PatternTemplate by fromCursor, and
 * cursors are closed in finally blocks. Lookups and deletes catch and log their own errors instead
 * of throwing; only update and insert rethrow.
 */
package palette;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.Constants;
import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;
import mask.MaskInfoDao;
import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;
import com.renvivel.perfectlib.ymk.template.PatternTemplate;
import com.renvivel.perfectlib.ymk.template.StringListJson;
import data.sqlite.SqliteUtils;
import com.google.common.collect.ImmutableList;
import makeup.pattern.MakeupData;
import tattoo.TattooLayerDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PatternInfoDao {

    /**
     * Maps the row the cursor is on without moving the cursor. ThumbPath is parsed as a JSON
     * string list, and IsNew counts as true only when it is greater than 0. The HiddenInRoom
     * column feeds the subversionType argument.
     */
    private static PatternTemplate fromCursor(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("GUID"));
        String type = cursor.getString(cursor.getColumnIndex("PatternType"));
        String name = cursor.getString(cursor.getColumnIndex("Name"));
        String thumbnailPath = cursor.getString(cursor.getColumnIndex("ThumbPath"));
        String source = cursor.getString(cursor.getColumnIndex("Source"));
        String supportMode = cursor.getString(cursor.getColumnIndex("SupportMode"));
        float version = cursor.getFloat(cursor.getColumnIndex("Version"));
        PatternTemplate.ExtraData extraData = PatternTemplate.parseExtraData(cursor.getString(cursor.getColumnIndex("ExtraData")));
        boolean isNew = cursor.getInt(cursor.getColumnIndex("IsNew")) > 0;
        String skuId = cursor.getString(cursor.getColumnIndex("SkuGUID"));
        String extStr1 = cursor.getString(cursor.getColumnIndex("ExtStr1"));
        String extStr2 = cursor.getString(cursor.getColumnIndex("ExtStr2"));
        String textureSupportedMode = cursor.getString(cursor.getColumnIndex("TextureSupportedMode"));
        String subversionType = cursor.getString(cursor.getColumnIndex("HiddenInRoom"));
        int positions = cursor.getInt(cursor.getColumnIndex("Positions"));

        return new PatternTemplate(id, type, name, StringListJson.fromJson(thumbnailPath), source,
            supportMode, version, isNew, skuId, extraData, extStr1, extStr2, textureSupportedMode,
            subversionType, positions);
    }

    public static PatternTemplate update(SQLiteDatabase cacheDb, PatternTemplate info) {
        ContentValues values = info.toContentValues();

        try {
            String patternTable = DatabaseAccess.qualifyTable(cacheDb, "PatternInfo");
            // update returns the number of rows changed. A result of 0, when no row has this GUID,
            // is not treated as a failure, and info is still returned.
            long rowId = cacheDb.update(patternTable, values, "GUID=?", new String[]{info.getGuid()});
            if (rowId < 0L) {
                Logger.warn("PatternInfoDao", "db.update failed. id: " + rowId);
                return null;
            }
            return info;
        } catch (Throwable e) {
            Logger.error("PatternInfoDao", "db.update exception: ", e);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    public static PatternTemplate insert(SQLiteDatabase cacheDb, PatternTemplate info, List<PatternPaletteInfo> paletteInfos) {
        // A row with this GUID is removed first, even one whose ExtStr3 is 'true'. Because the
        // delete is soft, its masks and tattoo layers go but its palette rows stay.
        if (exists(cacheDb, info.getGuid())) {
            deleteById(cacheDb, info.getGuid(), true);
        }

        ContentValues values = info.toContentValues();

        try {
            String table = DatabaseAccess.qualifyTable(cacheDb, "PatternInfo");
            // insert returns -1 on error, which yields null before any palette work is done.
            long rowId = cacheDb.insert(table, null, values);
            if (rowId < 0L) {
                Logger.warn("PatternInfoDao", "db.insert failed. id: " + rowId);
                return null;
            }

            // Runs before the loop below, so it sees only palette rows already stored for this
            // GUID, such as those kept by the soft delete, and not the ones about to be written.
            PatternPaletteInfoDao.markAsDeleted(cacheDb, Collections.singletonList(info.getGuid()));

            // A null list throws here and the error is logged and rethrown, but the pattern row
            // written above is not removed.
            for (PatternPaletteInfo paletteInfo : paletteInfos) {
                PatternPaletteInfoDao.insert(cacheDb, paletteInfo);
            }

            return info;
        } catch (Throwable e) {
            String msg = e.getMessage();
            Logger.severe("PatternInfoDao", "db.insert exception: " + msg);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    public static Collection<String> getIdsByType(SQLiteDatabase cacheDb, String patternType, String source, boolean hiddenInRoom) {
        Cursor cursor = null;

        try {
            Collection<String> ids = new ArrayList<>();
            String selection;
            // Example: type X with a null source and hiddenInRoom false gives PatternType=? AND
            // ExtStr3!='true' with the single argument X. A source adds a second bound argument,
            // in the same order as the clause.
            if (source != null) {
                selection = "PatternType=? AND Source=? AND ExtStr3!='true'";
            } else {
                selection = "PatternType=? AND ExtStr3!='true'";
            }

            if (hiddenInRoom) {
                // The YES flag's label is written into the SQL text itself rather than bound, so
                // rows whose HiddenInRoom holds that label are excluded.
                selection = selection + " AND HiddenInRoom!=" + MakeupData.Flag.YES.getLabel();
            }

            String[] columns = new String[]{"GUID"};
            String[] selectionArgs;
            if (source != null) {
                selectionArgs = new String[]{patternType, source};
            } else {
                selectionArgs = new String[]{patternType};
            }

            // The query is distinct and ordered by ascending _id, so each GUID appears once.
            cursor = cacheDb.query(true, "PatternInfo", columns, selection, selectionArgs, null, null, "_id ASC", null);
            // The do-while reads the current row before advancing, so it relies on isValidCursor
            // leaving the cursor on the first row.
            if (!SqliteUtils.isValidCursor(cursor)) {
                return ids;
            }

            do {
                String id = cursor.getString(cursor.getColumnIndex("GUID"));
                ids.add(id);
            } while (cursor.moveToNext());

            return ids;
        } catch (Throwable e) {
            Logger.error("PatternInfoDao", "getIDsByType patternType: " + patternType + ", sourceType: " + source, e);
            // On error the caller gets an immutable empty list, while a successful query returns a
            // mutable ArrayList.
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    public static List<PatternTemplate> getByThumbPathPrefix(SQLiteDatabase cacheDb, String thumbnailPathPrefix) {
        if (cacheDb == null) {
            return Collections.emptyList();
        }

        Cursor cursor = null;

        try {
            String table = "PatternInfo";
            String[] columns = CacheDatabaseSchema.PatternInfoTable.getColumns();
            String whereClause = "ThumbPath LIKE ?";
            // The argument is wrapped in % on both sides, so it matches anywhere in ThumbPath, not
            // only at the start. Any % or _ inside it also acts as a LIKE wildcard.
            String[] paths = new String[]{"%" + thumbnailPathPrefix + "%"};

            cursor = cacheDb.query(table, columns, whereClause, paths, null, null, null, null);
            if (!SqliteUtils.isValidCursor(cursor)) {
                return Collections.emptyList();
            }

            ImmutableList.Builder builder = ImmutableList.builder();
            do {
                PatternTemplate info = fromCursor(cursor);
                builder.add(info);
            } while (cursor.moveToNext());

            return builder.build();
        } catch (Throwable e) {
            Logger.error("PatternInfoDao", "getByPossiblePath thumbnailPathPrefix=" + thumbnailPathPrefix, e);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    public static List<String> getSkuIds(SQLiteDatabase cacheDb, List<String> ids) {
        Cursor cursor = null;
        try {
            String patternTable = DatabaseAccess.qualifyTable(cacheDb, "PatternInfo");
            // The IN list text comes from SqliteUtils.toSqlList. DISTINCT collapses equal
            // SkuGUIDs, and with no ORDER BY the order of the results is up to SQLite.
            String sql = "SELECT DISTINCT SkuGUID FROM " + patternTable + " WHERE GUID IN (" + SqliteUtils.toSqlList(ids) + ")";
            cursor = cacheDb.rawQuery(sql, null);
            if (!SqliteUtils.isValidCursor(cursor)) {
                return Collections.emptyList();
            }

            List<String> result = new ArrayList<>();
            do {
                String skuId = cursor.getString(cursor.getColumnIndex("SkuGUID"));
                result.add(skuId);
            } while (cursor.moveToNext());

            return result;
        } catch (Throwable e) {
            Logger.error("PatternInfoDao", "getSkuIds", e);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    public static boolean deleteById(SQLiteDatabase cacheDb, String id, boolean softDelete) {
        return deleteByIds(cacheDb, Collections.singletonList(id), softDelete);
    }

    public static boolean deleteByIds(SQLiteDatabase cacheDb, List<String> ids, boolean softDelete) {
        try {
            String patternTable = DatabaseAccess.qualifyTable(cacheDb, "PatternInfo");
            String sql = "DELETE FROM " + patternTable + " WHERE GUID IN (" + SqliteUtils.toSqlList(ids) + ")";
            // Pattern rows are deleted first and the mask and tattoo rows with the same ids after
            // them. A failure in between leaves the pattern gone but its dependents present, and
            // the method returns false.
            cacheDb.execSQL(sql);
            // The extra data is the pattern row's own ExtraData column; its masks and tattoo layers go here.
            MaskInfoDao.deleteByIds(cacheDb, ids);
            TattooLayerDao.deleteByIds(cacheDb, ids);
            // A soft delete keeps the palette rows. insert relies on this to remove a pattern and
            // then mark its old palettes through PatternPaletteInfoDao.
            if (!softDelete) {
                PatternPaletteInfoDao.deleteByPatternIds(cacheDb, ids);
            }

            return true;
        } catch (Throwable e) {
            Logger.error("PatternInfoDao", "delete ids", e);
            return false;
        }
    }

    public static PatternTemplate getById(SQLiteDatabase cacheDb, String id) {
        Cursor cursor = null;

        try {
            String table = "PatternInfo";
            String[] columns = CacheDatabaseSchema.PatternInfoTable.getColumns();
            String whereClause = "GUID=?";
            String[] selectionArgs = new String[]{id};

            // Unlike getIdsByType, no ExtStr3 filter applies here, so a row marked 'true' is still
            // returned. The row limit comes from Constants.ONE.
            cursor = cacheDb.query(table, columns, whereClause, selectionArgs, null, null, null, Constants.ONE);
            if (!SqliteUtils.isValidCursor(cursor)) {
                // A missing row and a failed query both return null, so callers can't tell them
                // apart.
                return null;
            }

            return fromCursor(cursor);
        } catch (Throwable e) {
            Logger.error("PatternInfoDao", "getByID id: " + id, e);
            return null;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    private static boolean hasGuid(SQLiteDatabase cacheDb, String id, boolean ignoreHidden) {
        Cursor cursor = null;

        try {
            String table = "PatternInfo";
            String[] columns = new String[]{"GUID"};

            String selection;
            // ignoreHidden true matches any row with the GUID, while false also requires ExtStr3
            // to differ from 'true'. exists always passes true.
            if (ignoreHidden) {
                selection = "GUID=?";
            } else {
                selection = "GUID=? AND ExtStr3!='true'";
            }

            String[] selectionArgs = new String[]{id};

            cursor = cacheDb.query(table, columns, selection, selectionArgs, null, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            Logger.error("PatternInfoDao", e.getMessage(), e);
            // An error reads as absent, which in insert skips the pre-delete.
            return false;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    public static String getFirstSkuId(SQLiteDatabase cacheDb, String id) {
        List<String> ids = Collections.singletonList(id);
        List<String> skuIds = getSkuIds(cacheDb, ids);
        // Errors in getSkuIds arrive here as an empty list, so the empty string means either no
        // row or a failed query.
        if (!skuIds.isEmpty()) {
            return skuIds.get(0);
        }
        return "";
    }

    public static boolean exists(SQLiteDatabase cacheDb, String id) {
        return hasGuid(cacheDb, id, true);
    }
}
