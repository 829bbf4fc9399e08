/*
 * Reads and writes TemplateRecord rows of the TextureInfo table, each holding a GUID, a JSON list
 * of thumbnail paths and an ExtraData string. Lookups by GUID or by thumbnail text turn cursor
 * rows into records. A write either replaces the row as given or first merges its thumbnails with
 * those of the stored row for the same GUID. Read failures are logged and give null or an empty
 * list, while write failures are rethrown.
 */
package texture.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.Constants;
import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;
import data.sqlite.SqliteUtils;

import com.google.common.collect.ImmutableList;
import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;
import com.renvivel.perfectlib.ymk.template.StringListJson;
import com.renvivel.perfectlib.ymk.template.TemplateRecord;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class TextureInfoDao {

    /**
     * Builds a record from the cursor's current row, decoding the Thumbnail column's JSON into the
     * thumbnail list with StringListJson.
     */
    private static TemplateRecord readTextureRow(Cursor cursor){
        String guid =  cursor.getString(cursor.getColumnIndex("GUID"));
        String thumbnail = cursor.getString(cursor.getColumnIndex("Thumbnail"));
        String extra = cursor.getString(cursor.getColumnIndex("ExtraData"));

        return new TemplateRecord(guid, StringListJson.fromJson(thumbnail), extra);
    }

    /**
     * The merge reads through DatabaseAccess.getReadableDatabase2() rather than db, then writes to
     * db, so both must reach the same table for the stored row to be found.
     */
    public static TemplateRecord mergeAndInsert(final SQLiteDatabase db, TemplateRecord record){
        TemplateRecord newRecord = TextureInfoDao.mergeWithExisting(record);
        return insert(db, newRecord);
    }

    public static TemplateRecord getByGuid(SQLiteDatabase db, String guid){
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "TextureInfo",
                    CacheDatabaseSchema.TextureInfoTable.getColumns(),
                    "GUID=?",
                    new String[]{guid}, null, null, null, Constants.ONE);

            if(!SqliteUtils.isValidCursor(cursor)) {
                Logger.log("TextureInfoDao", "get: Failed to query, GUID: " + guid);
                return null;
            }

            return readTexture(cursor);
        } catch(Throwable tx) {
            Logger.logException("TextureInfoDao", "get, id: " + guid, tx);
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return null;
    }

    /**
     * Merges the thumbnails of an already stored record with the ones of the new record.
     */
    private static TemplateRecord mergeWithExisting(final TemplateRecord newTextureRecord){
        TemplateRecord existingRecord = getByGuid(DatabaseAccess.getReadableDatabase2(), newTextureRecord.getGuid());
        // A null here also covers a failed lookup, in which case the new record is stored
        // unmerged.
        if (existingRecord == null) {
            return newTextureRecord;
        }

        // The union drops duplicates and loses order: stored {a, b} and new {b, c} give {a, b, c}
        // in hash order. The stored record's info is kept and the new one's is discarded.
        Set<String> thumbnails = new HashSet<>(existingRecord.getThumbnails());
        thumbnails.addAll(newTextureRecord.getThumbnails());

        return new TemplateRecord(newTextureRecord.getGuid(),
                thumbnails,
                existingRecord.getInfo()
        );
    }

    private static TemplateRecord readTexture(Cursor cursor) {
        String guid = cursor.getString(cursor.getColumnIndex("GUID"));
        String thumbnail = cursor.getString(cursor.getColumnIndex("Thumbnail"));
        String extra = cursor.getString(cursor.getColumnIndex("ExtraData"));

        return new TemplateRecord(guid, StringListJson.fromJson(thumbnail), extra);
    }

    public static TemplateRecord insert(SQLiteDatabase db, TemplateRecord texture){

        ContentValues values = texture.toContentValues();
        try {

            String table = DatabaseAccess.qualifyTable(db, "TextureInfo");

            // replace() inserts the row, or swaps out a row that conflicts on a unique key, and
            // returns -1 on failure, which is reported as null.
            long id = db.replace(table, null, values);
            if(id < 0) {
                Logger.logFailure("TextureInfoDao", "db.insert failed. id: " + id);
                return null;
            } else {
                // The caller's record is returned as given, not read back from the table.
                return texture;
            }
        } catch(Throwable throwable) {
            Logger.logError("TextureInfoDao", "db.insert exception: " + throwable.getMessage());
            // Unlike the read methods, a failure here propagates as an unchecked exception after
            // logging.
            throw ExceptionUtils.asRuntimeException(throwable);
        }
    }

    /**
     * @param thumbnailPathPrefix thumbnail path prefix
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static List<TemplateRecord> getByThumbnailPrefix(final SQLiteDatabase db,
                                                            final String thumbnailPathPrefix) {
        if(db == null) {
            return Collections.emptyList();
        }

        // The argument is wrapped in % on both ends, so a row matches when the text occurs
        // anywhere in its Thumbnail JSON; any % or _ inside the argument also acts as a wildcard.
        String selection = "Thumbnail LIKE ?";
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "TextureInfo",
                    CacheDatabaseSchema.TextureInfoTable.getColumns(),
                    selection,
                    new String[]{
                            "%" + thumbnailPathPrefix + "%",
                    },
                    null,
                    null,
                    null,
                    null);

            if(!SqliteUtils.isValidCursor(cursor)) {
                return Collections.emptyList();
            }

            ImmutableList.Builder list = ImmutableList.builder();
            // The do-while reads before advancing, so it relies on a cursor that passed
            // SqliteUtils.isValidCursor already sitting on its first row.
            do {
                list.add(readTextureRow(cursor));
            } while(cursor.moveToNext());

            return list.build();
        } catch(Throwable x) {
            Logger.logException("TextureInfoDao", "getByPossiblePath thumbnailPathPrefix=" + thumbnailPathPrefix, x);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }
}
