/*
 * Static helpers that persist SkuSetSupportedPattern rows and read them back by set id. insert
 * writes the ContentValues from the model, including its metadata JSON. query runs a selection,
 * and fromCursor decodes each row through the builder, JSON metadata included. Read failures are
 * logged and become an empty list, insert failures are rethrown unchecked, and deletes report true
 * unless they throw.
 */
package com.renvivel.perfectlib.ymk.database.ymk.skuset;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import data.sqlite.SqliteUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkuSetSupportedPatternDao
{
    /**
     * Reads the current row and decodes the Metadata text into PatternMetadata via parseMetadata.
     * If decoding throws, query's catch turns the whole result into an empty list.
     */
    private static SkuSetSupportedPattern fromCursor(Cursor c)
    {
        final int skuSetIdCol = c.getColumnIndex("SkuSetId");
        final int patternGuidCol = c.getColumnIndex("PatternGuid");
        final int metadataCol = c.getColumnIndex("Metadata");

        final String skuSetId = c.getString(skuSetIdCol);
        final String patternGuid = c.getString(patternGuidCol);
        final String metadata = c.getString(metadataCol);
        return new SkuSetSupportedPattern.SkuSetSupportedPatternBuilder(skuSetId)
                .setPatternGuid(patternGuid)
                .parseMetadata(metadata)
                .build();
    }

    /**
     * Plain insert: a negative id, which Android returns on failure such as a constraint conflict,
     * yields null.
     */
    public static SkuSetSupportedPattern insert(SQLiteDatabase db, SkuSetSupportedPattern item)
    {
        final ContentValues values = item.toContentValues();
        try
        {
            final long id = db.insert(DatabaseAccess.qualifyTable(db, "SkuSetSupportedPattern"), null, values);
            if (id < 0)
            {
                Logger.warn(SkuSetSupportedPatternDao.class.getSimpleName(), "db.insert failed. id: " + id);
                return null;
            }
            return item;
        } catch (Throwable e)
        {
            Logger.error(SkuSetSupportedPatternDao.class.getSimpleName(), "db.insert error", e);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    /**
     * Binds the id as a parameter, so no escaping is needed; no order is imposed on the returned
     * patterns.
     */
    public static List<SkuSetSupportedPattern> findBySkuSetId(SQLiteDatabase db, String skuSetId)
    {
        return query(db, "SkuSetId=?", new String[]{skuSetId}, null);
    }

    public static List<SkuSetSupportedPattern> query(SQLiteDatabase db, String selection, String[] selectionArgs, String orderBy)
    {
        Cursor c = null;
        try
        {
            c = db.query("SkuSetSupportedPattern",
                         CacheDatabaseSchema.SkuSetSupportedPatternTable.getColumns(),
                         selection,
                         selectionArgs,
                         null, null, null, orderBy);
            // Returns early on an unusable cursor; the finally block still closes it.
            if (!SqliteUtils.isValidCursor(c)) return Collections.emptyList();
            final List<SkuSetSupportedPattern> result = new ArrayList<SkuSetSupportedPattern>();
            // The current row is read before moveToNext, so this relies on the cursor already
            // being on its first row.
            do
            {
                result.add(fromCursor(c));
            } while (c.moveToNext());
            return result;
        } catch (Throwable e)
        {
            Logger.error(SkuSetSupportedPatternDao.class.getSimpleName(), "", e);
            return Collections.emptyList();
        } finally
        {
            IoUtils.closeQuietly(c);
        }
    }

    public static boolean deleteAll(SQLiteDatabase db)
    {
        db.execSQL("DELETE FROM " + DatabaseAccess.qualifyTable(db, "SkuSetSupportedPattern"));
        return true;
    }

    /**
     * Returns true whatever number of rows went away, zero included; the count appears only in the
     * debug log.
     */
    public static boolean deleteBySkuSetId(SQLiteDatabase db, String skuSetId)
    {
        final int rowsAffected = db.delete(DatabaseAccess.qualifyTable(db, "SkuSetSupportedPattern"), "SkuSetId = ?", new String[]{skuSetId});
        Logger.debug(SkuSetSupportedPatternDao.class.getSimpleName(),
                     "[delete] delete id: " + skuSetId + ", rowsAffected != 1, rowsAffected: " + rowsAffected);
        return true;
    }
}
