/*
 * Static helpers that store, fetch and remove SkuSetItem rows, keyed by the owning set's SkuSetId.
 * insert writes item.toContentValues(), and query maps every cursor row through fromCursor into a
 * SkuSetItem; findBySkuSetId is query with a bound id. Reads swallow errors into an empty list,
 * while the delete helpers return true whenever they do not throw.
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
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SkuSetItemDao
{
    /**
     * Reads the current row only; metadata is kept as text with no parsing.
     */
    private static SkuSetItem fromCursor(Cursor c)
    {
        final int skuSetIdCol = c.getColumnIndex("SkuSetId");
        final int skuGuidCol = c.getColumnIndex("SkuGuid");
        final int itemGuidCol = c.getColumnIndex("ItemGuid");
        final int metadataCol = c.getColumnIndex("Metadata");

        final String skuSetId = c.getString(skuSetIdCol);
        final String skuGuid = c.getString(skuGuidCol);
        final String itemGuid = c.getString(itemGuidCol);
        final String metadata = c.getString(metadataCol);
        return new SkuSetItem.SkuSetItemBuilder(skuSetId)
                .setSkuGuid(skuGuid)
                .setItemGuid(itemGuid)
                .setMetadata(metadata)
                .build();
    }

    /**
     * Plain insert rather than replace. A row that conflicts with a table constraint makes insert
     * return a negative id, which yields null, whereas SkuSetDao.insert would overwrite the
     * existing row.
     */
    public static SkuSetItem insert(SQLiteDatabase db, SkuSetItem item)
    {
        final ContentValues values = item.toContentValues();
        try
        {
            final long id = db.insert(DatabaseAccess.qualifyTable(db, "SkuSetItem"), null, values);
            if (id < 0)
            {
                Logger.warn(SkuSetItemDao.class.getSimpleName(), "db.insert failed. id: " + id);
                return null;
            }
            return item;
        } catch (Throwable e)
        {
            Logger.error(SkuSetItemDao.class.getSimpleName(), "db.insert error", e);
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    public static Collection<SkuSetItem> findBySkuSetId(SQLiteDatabase db, String skuSetId)
    {
        return query(db, "SkuSetId=?", new String[]{skuSetId}, null);
    }

    /**
     * Public and generic, so callers may pass any selection, and selectionArgs bind in order to
     * the ? marks. An exception, or a cursor that fails isValidCursor, gives an empty list, and
     * the cursor is closed either way.
     */
    public static List<SkuSetItem> query(SQLiteDatabase db, String selection, String[] selectionArgs, String orderBy)
    {
        Cursor c = null;
        try
        {
            c = db.query("SkuSetItem",
                    CacheDatabaseSchema.SkuSetItemTable.getColumns(),
                    selection,
                    selectionArgs,
                    null, null, null, orderBy);
            if (!SqliteUtils.isValidCursor(c)) return Collections.emptyList();
            final List<SkuSetItem> result = new ArrayList<SkuSetItem>();
            do
            {
                result.add(fromCursor(c));
            } while (c.moveToNext());
            return result;
        } catch (Throwable e)
        {
            Logger.error(SkuSetItemDao.class.getSimpleName(), "", e);
            return Collections.emptyList();
        } finally
        {
            IoUtils.closeQuietly(c);
        }
    }

    public static boolean deleteAll(SQLiteDatabase db)
    {
        db.execSQL("DELETE FROM " + DatabaseAccess.qualifyTable(db, "SkuSetItem"));
        return true;
    }

    /**
     * Removes every item of one set. Any count, including zero, still returns true; the count is
     * only logged at debug level.
     */
    public static boolean deleteBySkuSetId(SQLiteDatabase db, String skuSetId)
    {
        final int rowsAffected = db.delete(DatabaseAccess.qualifyTable(db, "SkuSetItem"), "SkuSetId = ?", new String[]{skuSetId});
        Logger.debug(SkuSetItemDao.class.getSimpleName(),
                "[delete] delete id: " + skuSetId + ", rowsAffected != 1, rowsAffected: " + rowsAffected);
        return true;
    }
}
