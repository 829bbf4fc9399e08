package app.lookinfo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import data.sqlite.SqliteUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Static helpers over the LookInfo table. Reads name the table literally, while insert, update and
 * delete pass the name through DatabaseAccess.qualifyTable first.
 */
public class LookInfoDao {

    /**
     * Get the GUIDs of looks whose ExtStr1 is not 'true', filtered by source type.
     *
     * @param db database
     * @param sourceType source types to match; no filter on source if none is given
     * @return list of look GUIDs
     */
    public static List<String> queryGuidsBySource(final SQLiteDatabase db, String... sourceType) {
        Cursor c = null;
        final List<String> ids;

        try {
            ids = new ArrayList<>();
            final String[] columns = {
                    "GUID",
            };
            // With two source types the clause is "ExtStr1!='true' AND ( Source=? OR Source=? )".
            // With none it is only "ExtStr1!='true'" and whereArgs is empty. Rows whose ExtStr1 is
            // NULL never match, because NULL != 'true' is not true in SQL.
            final StringBuilder sb = new StringBuilder(sourceType.length > 0 ? "ExtStr1!='true' AND ( " : "ExtStr1!='true'");
            final String[] whereArgs = new String[sourceType.length];
            for (int i = 0; i < sourceType.length; ++i) {
                if (i > 0) {
                    sb.append(" OR ");
                }
                sb.append("Source=?");
                whereArgs[i] = sourceType[i];
            }
            if (sourceType.length > 0) {
                sb.append(")");
            }

            // Distinct query, so a GUID stored in several rows is returned once. Results are
            // ordered by _id.
            c = db.query(true,
                    "LookInfo",
                    columns,
                    sb.toString(),
                    whereArgs,
                    null, // groupBy,
                    null, // having
                    "_id ASC", // order by ASC
                    null // limit
            );

            // The do/while reads the current row before the first moveToNext, so the cursor must
            // already sit on a row once this check passes.
            if (!SqliteUtils.isValidCursor(c)) {
                return ids;
            }

            do {
                final String guid = c.getString(c.getColumnIndex("GUID"));
                ids.add(guid);
            } while (c.moveToNext());
        } finally {
            // Runs on every path, including the early return for an empty result.
            IoUtils.closeQuietly(c);
        }

        return ids;
    }

    /**
     * Get a LookInfo with specified id.
     * return null if such LookInfo doesn't exist.
     *
     * @param db database
     * @param guid look id
     * @return LookInfo null object: not exist, or has error
     */
    public static LookInfo queryByGuid(final SQLiteDatabase db, String guid) {
        Cursor c = null;

        try {
            final String[] columns = CacheDatabaseSchema.LookInfoTable.getColumns();

            // Create query parameters
            final String where = "GUID=?";
            final String[] args = {
                    guid,
            };

            // Perform query
            c = db.query("LookInfo",
                    columns,
                    where,
                    args,
                    null, // groupBy,
                    null, // having
                    null, // order by
                    null // limit
            );

            // Returns null when nothing matches. If several rows share the GUID, only the first
            // one is read.
            if (!SqliteUtils.isValidCursor(c)) {
                return null;
            }

            // Retrieve the cursor row contents
            final int idColumnIndex = c.getColumnIndex("GUID");
            final int versionColumnIndex = c.getColumnIndex("Version");
            final int nameColumnIndex = c.getColumnIndex("Name");
            final int descriptionColumnIndex = c.getColumnIndex("Description");
            final int thumbImageColumnIndex = c.getColumnIndex("ThumbImage");
            final int previewImageColumnIndex = c.getColumnIndex("PreviewImage");
            final int sourceTypeColumnIndex = c.getColumnIndex("Source");
            final int supportModeColumnIndex = c.getColumnIndex("SupportMode");
            final int isNewColumnIndex = c.getColumnIndex("IsNew");
            final int extStr2ColumnIndex = c.getColumnIndex("ExtStr2");
            final int extraDataColumnIndex = c.getColumnIndex("ExtraData");

            final String id = c.getString(idColumnIndex);
            final Float version = c.getFloat(versionColumnIndex);
            final String name = c.getString(nameColumnIndex);
            final String description = c.getString(descriptionColumnIndex);
            final String thumbImage = c.getString(thumbImageColumnIndex);
            final String previewImage = c.getString(previewImageColumnIndex);
            final String sourceType = c.getString(sourceTypeColumnIndex);
            final String supportMode = c.getString(supportModeColumnIndex);
            final int isNew = c.getInt(isNewColumnIndex);
            // IsNew is stored as an integer. Any positive value means true; zero or a negative
            // value means false.
            final Boolean isNewObj = (isNew > 0) ? true : false;
            final String extStr2 = c.getString(extStr2ColumnIndex);
            final String extraData = c.getString(extraDataColumnIndex);

            // Build LookInfo element
            final LookInfo lookInfo = new LookInfo.LookInfoBuilder(id)
                    .setVersion(version)
                    .setName(name)
                    .setDescription(description)
                    .setThumbImage(thumbImage)
                    .setPreviewImage(previewImage)
                    .setSource(sourceType)
                    .setSupportMode(supportMode)
                    .setIsNew(isNewObj)
                    .setExtStr2(extStr2)
                    .setExtraData(extraData)
                    .build();

            return lookInfo;
        } catch (final Throwable ex) {
            // Any failure, including a missing column, is logged and turned into null, the same
            // result as "not found".
            Logger.error("LookInfoDao", ex.getMessage(), ex);
            return null;
        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    /**
     * Insert a LookInfo to database.
     * if it exist in database, delete prev data and then insert.
     *
     * @param db database
     * @return the inserted LookInfo, or null if the insert failed
     */
    public static LookInfo insert(final SQLiteDatabase db, LookInfo lookInfo) {
        // Check for existence
        if (hasGuid(db, lookInfo.getGuid())) {
            // hasGuid also matches looks whose ExtStr1 is 'true'. Any existing row with this GUID
            // is removed, together with its extra data and items, before the new row goes in.
            deleteByGuid(db, lookInfo.getGuid());
        }

        // Insert to table
        final String tableName = "LookInfo";
        final ContentValues cv = lookInfo.toContentValues();

        try {
            // Insert to table
            final long id = db.insert(DatabaseAccess.qualifyTable(db, tableName), null, cv);
            // SQLiteDatabase.insert reports failure by returning -1. That failure gives null,
            // whereas a thrown exception is rethrown below, so callers see two different failure
            // forms.
            if (id < 0) {
                Logger.warn("LookInfoDao", "db.insert failed. id: " + id);
                return null;
            }
        } catch (final Throwable ex) {
            Logger.severe("LookInfoDao", "db.insert exception: " + ex.getMessage());
            throw ExceptionUtils.asRuntimeException(ex);
        }

        // The instance passed in is returned as-is; it is not re-read from the table.
        return lookInfo;
    }

    /**
     * 更新 ExtStr2
     * @param db database
     * @param guid id
     * @param extStr2 更新的資料
     */
    public static boolean updateExtStr2(final SQLiteDatabase db, String guid, String extStr2) {
        // Returns true only when exactly one row changed. Zero matches, several matches (which are
        // all still updated) or an exception give false.
        try {
            ContentValues values = new ContentValues();
            values.put("ExtStr2", extStr2);

            String whereClause = "GUID = ?";
            String[] whereArgs = new String[] {guid};

            final int rowsAffected = db.update(DatabaseAccess.qualifyTable(db, "LookInfo"), values, whereClause, whereArgs);
            return rowsAffected == 1;
        } catch (final Throwable ex) {
            Logger.error("LookInfoDao", ex.getMessage(), ex);
        }

        return false;
    }

    /**
     * Check existence of such LookInfo.
     *
     * @param db database
     * @param guid guid
     * @param includeUnusedLook also match looks whose ExtStr1 is 'true'
     * @return true if exists a record with specified id as LookInfo id.
     */
    public static boolean existsGuid(final SQLiteDatabase db, String guid, boolean includeUnusedLook) {
        Cursor c = null;

        try {
            // Create query parameters
            final String where =  "GUID=?" + (includeUnusedLook ? "" : " AND ExtStr1!='true'");
            final String[] columns = {
                    "GUID",
            };
            final String[] args = {
                    guid,
            };

            // Perform query
            c = db.query("LookInfo",
                    columns,
                    where,
                    args,
                    null, // groupBy
                    null, // having
                    null, // order by
                    null // limit
            );

            // Prevent case no data found
            if (c == null) {
                // no data
                return false;
            }

            // Check the cursor count
            if (!c.moveToFirst()) {
                // no data
                return false;
            }
        } catch (final Throwable ex) {
            // A query error is reported as "does not exist".
            Logger.error("LookInfoDao", ex.getMessage(), ex);
            return false;
        } finally {
            IoUtils.closeQuietly(c);
        }

        // every thing is fine, we have one count
        return true;
    }

    /**
     * Delete a LookInfo with specified guid.
     *
     * @param db database
     * @param guid look id
     */
    public static boolean deleteByGuid(final SQLiteDatabase db, String guid) {
        // Removes the look row first. Extra data and items are removed only when exactly one look
        // row was deleted. Exceptions from the delete are not caught here.
        final String where = "GUID = ?";
        final String[] args = {
                guid,
        };
        final String tableName = "LookInfo";
        final int rowsAffected = db.delete(DatabaseAccess.qualifyTable(db, tableName), where, args);
        // With zero or several deleted rows, extra data and items are left in place and false is
        // returned.
        if (rowsAffected != 1) {
            Logger.warn("LookInfoDao", "[delete]  delete id: " + guid + ", rowsAffected != 1, rowsAffected: " + rowsAffected);
            return false;
        }
        // delete the items that belong to this look
        final List<String> paletteColorId = LookInfoItemDao.queryItemIds(db, guid);
        for (final String colorId : paletteColorId) {
            LookInfoItemDao.deleteById(db, colorId);
        }
        return rowsAffected == 1;
    }

    /**
     * Check if id already exist
     *
     * @param db database
     * @param guid id
     * @return true if already exist
     */
    public static boolean hasGuid(final SQLiteDatabase db, String guid) {
        // Counts looks whose ExtStr1 is 'true' as well, unlike existsGuid(db, guid, false).
        return existsGuid(db, guid, true);
    }

    public static MakeupRecord getMakeupRecord(final SQLiteDatabase db, String guid) {
        return getDownloadMetadata(db, guid);
    }

    /**
     * Builds a MakeupRecord from the look's metadata JSON. Returns null when the look is missing,
     * its metadata is empty, or parsing throws; a parse error is logged.
     */
    public static MakeupRecord getDownloadMetadata(final SQLiteDatabase db, String guid) {
        try {
            LookInfo info = queryByGuid(db, guid);
            if (info != null && !TextUtils.isEmpty(info.getMetadataJson())) {
                return new MakeupRecord(new JSONObject(info.getMetadataJson()));
            }
        } catch (Throwable e) {
            Logger.error("LookInfoDao", "getDownloadMetadata", e);
        }
        return null;
    }
}
