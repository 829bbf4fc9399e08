/*
 * Stores TemplateReference rows, each an Id plus a JSON list of referenced ids, in the
 * ReferenceElementInfo table and reads them back through fromCursor. Writes replace any row with
 * the same Id. The merge helpers combine an incoming reference with the stored one without writing
 * it back. Query and delete failures are logged and become null, an empty list or false, while
 * insert and update failures are logged and rethrown as runtime exceptions. Every method takes the
 * database from the caller except mergeWithStored, which opens the readable one itself.
 */
package db.reference;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DatabaseAccess;
import app.io.IoUtils;
import app.prefs.ExceptionUtils;
import app.prefs.Lists;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;
import com.renvivel.perfectlib.ymk.template.StringListJson;
import com.renvivel.perfectlib.ymk.template.TemplateReference;

import data.sqlite.SqliteUtils;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ReferenceElementInfoDao
{
    /**
     * Builds a reference from the cursor's current row, parsing the ReferencedIds text with
     * StringListJson; the cursor must already sit on a row.
     */
    private static TemplateReference fromCursor(final Cursor cursor)
    {
        final String id = cursor.getString(cursor.getColumnIndex("Id"));
        final String referencedIds = cursor.getString(cursor.getColumnIndex("ReferencedIds"));
        return new TemplateReference(id, StringListJson.fromJson(referencedIds));
    }

    /**
     * Replaces rather than duplicates: an existing row with the same Id is deleted first and the
     * new values are then inserted, so inserting id "x" twice leaves one row. Returns the element
     * on success and null when insert reports -1.
     */
    public static TemplateReference insertElement(final SQLiteDatabase db, final TemplateReference element)
    {
        // avoid insert existing duplicated data
        if (exists(db, element.getId()))
        {
            deleteById(db, element.getId());
        }

        final ContentValues values = element.toContentValues();
        long id;
        try
        {
            id = db.insert(DatabaseAccess.qualifyTable(db, "ReferenceElementInfo"), null, values);
        }
        catch (Throwable exception)
        {
            Logger.error("ReferenceElementInfoDao", "db.insert exception: " + exception.getMessage());
            throw ExceptionUtils.asRuntimeException(exception);
        }

        // -1 for insertion failed
        if (id < 0)
        {
            Logger.warn("ReferenceElementInfoDao", "db.insert failed. id: " + id);
            return null;
        }

        return element;
    }

    /**
     * Looks up one reference by Id and returns null when SqliteUtils.isValidCursor rejects the
     * cursor or the query throws; the cursor is closed in every case.
     */
    public static TemplateReference getById(final SQLiteDatabase db, final String id)
    {
        Cursor cursor = null;
        try
        {
            cursor = db.query("ReferenceElementInfo", CacheDatabaseSchema.ReferenceElementInfoTable.getColumns(),
                "Id=?", new String[]{id}, null, null, null);
            if (!SqliteUtils.isValidCursor(cursor))
            {
                return null;
            }

            return fromCursor(cursor);
        }
        catch (Throwable exception)
        {
            Logger.errorWithCause("ReferenceElementInfoDao", "getByID id: " + id, exception);
        }
        finally
        {
            IoUtils.closeQuietly(cursor);
        }

        return null;
    }

    //Merge with the stored data, return the original one if the data has not be stored.
    public static TemplateReference mergeWithStored(final TemplateReference element)
    {
        // Reads through the readable database only, so the merged result is never saved by this
        // method.
        final TemplateReference stored = ReferenceElementInfoDao.getById(DatabaseAccess.getReadableDatabase2(), element.getId());
        if (stored == null)
        {
            return element;
        }
        // The merged reference keeps the element's Id and takes its list from Lists.concatLists,
        // with the stored ids as the first argument and the incoming ids as the second.
        return new TemplateReference(element.getId(), Lists.concatLists(stored.getReferencedIds(), element.getReferencedIds()));
    }

    /**
     * Merges each entity against the database with one lookup per entity and returns an immutable
     * list in input order.
     */
    public static Collection<TemplateReference> mergeAll(final Iterable<TemplateReference> entities)
    {
        final ImmutableList.Builder<TemplateReference> builder = ImmutableList.builder();
        for (final TemplateReference entity : entities)
        {
            builder.add(mergeWithStored(entity));
        }
        return builder.build();
    }

    /**
     * Overwrites the row whose Id matches; when no row matches, update changes nothing and the
     * element is still returned.
     */
    public static TemplateReference updateElement(final SQLiteDatabase db, final TemplateReference element)
    {
        final ContentValues values = element.toContentValues();
        long result;

        try
        {
            result = db.update(DatabaseAccess.qualifyTable(db, "ReferenceElementInfo"), values, "Id=?", new String[]{element.getId()});
        }
        catch (Throwable exception)
        {
            Logger.errorWithCause("ReferenceElementInfoDao", "db.update exception: ", exception);
            throw ExceptionUtils.asRuntimeException(exception);
        }
        if (result < 0)
        {
            Logger.warn("ReferenceElementInfoDao", "db.update failed. id: " + result);
            return null;
        }

        return element;
    }

    /**
     * The pattern wraps referencedId in % to find candidate rows; only rows whose ReferencedIds
     * list holds it exactly are returned.
     */
    public static List<TemplateReference> getByContainedReferencedId(final SQLiteDatabase db, final String referencedId)
    {
        // A null database yields an empty list without a query.
        if (db == null)
        {
            return Collections.emptyList();
        }

        Cursor cursor = null;
        try
        {
            cursor = db.query("ReferenceElementInfo", CacheDatabaseSchema.ReferenceElementInfoTable.getColumns(),
                "ReferencedIds LIKE ?", new String[]{'%' + referencedId + '%'}, null, null, null, null);
            if (!SqliteUtils.isValidCursor(cursor))
            {
                return Collections.emptyList();
            }

            final ImmutableList.Builder<TemplateReference> builder = ImmutableList.builder();
            // Reads the current row before advancing, so the first row is handled before
            // moveToNext is called.
            do
            {
                final TemplateReference reference = fromCursor(cursor);
                // LIKE matches the stored text, so a row whose list is ["abc"] also matches %ab%;
                // this exact check drops that row when the query is for "ab".
                if (reference.getReferencedIds().contains(referencedId))
                {
                    builder.add(reference);
                }
            }
            while (cursor.moveToNext());

            return builder.build();
        }
        catch (Throwable exception)
        {
            Logger.errorWithCause("ReferenceElementInfoDao", "getByContainedReferencedId referencedId=" + referencedId, exception);
        }
        finally
        {
            IoUtils.closeQuietly(cursor);
        }

        return Collections.emptyList();
    }

    /**
     * Delegates to deleteByIds with a one-element list and shares its true/false result.
     */
    public static boolean deleteById(final SQLiteDatabase db, final String id)
    {
        return deleteByIds(db, Collections.singletonList(id));
    }

    /**
     * Deletes every row whose Id is in the list with one statement built by SqliteUtils.toSqlList.
     * Returns true whenever execSQL does not throw, even if no row matched.
     */
    public static boolean deleteByIds(final SQLiteDatabase db, final List<String> ids)
    {
        try
        {
            db.execSQL("DELETE FROM " + DatabaseAccess.qualifyTable(db, "ReferenceElementInfo") +
                " WHERE Id IN (" + SqliteUtils.toSqlList(ids) + ")");
            return true;
        }
        catch (Throwable exception)
        {
            Logger.errorWithCause("ReferenceElementInfoDao", "delete ids", exception);
            return false;
        }
    }

    /**
     * Checks for a row by selecting only the Id column; a query failure is logged and reported as
     * false.
     */
    private static boolean exists(final SQLiteDatabase db, final String id)
    {
        Cursor cursor = null;

        try
        {
            cursor = db.query("ReferenceElementInfo", new String[] { "Id" },
                "Id=?", new String[]{ id }, null, null, null, null);

            return SqliteUtils.isValidCursor(cursor);
        }
        catch (Throwable exception)
        {
            Logger.errorWithCause("ReferenceElementInfoDao", "exists", exception);
        }
        finally
        {
            IoUtils.closeQuietly(cursor);
        }

        return false;
    }
}
