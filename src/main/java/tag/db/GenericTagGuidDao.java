/*
 * Persists GenericTagGuid rows through AbstractDao using a single shared instance. Lookups and the
 * existence check filter on the same four columns: type, subtype, tag id and the 3D flag. The flag
 * is written as 1 or 0 and queried as "1" or "0". Deletion removes whole types in one transaction.
 */
package tag.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import app.io.IoUtils;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;

import data.sqlite.SqliteUtils;

import app.database2.AbstractDao;

import com.google.common.collect.FluentIterable;

import java.util.List;

// DAO for GenericTagGuid table.
public final class GenericTagGuidDao extends AbstractDao {

    public static final GenericTagGuidDao INSTANCE = new GenericTagGuidDao();

    private GenericTagGuidDao() {
        super("GenericTagGuidDao", "GenericTagGuid", CacheDatabaseSchema.GenericTagGuidTable.columns);
    }

    /**
     * Untyped write hook; anything but a GenericTagGuid fails the cast.
     */
    @Override
    protected ContentValues toContentValues(Object obj) {
        return toContentValues((GenericTagGuid) obj);
    }

    @Override
    protected Object fromCursor(Cursor entity) {
        return fromCursor6(entity);
    }

    /**
     * Convert instance of {@link GenericTagGuid} to {@link ContentValues}.
     *
     * @param entity Instance to convert
     * @return ContentValues
     */
    protected ContentValues toContentValues(GenericTagGuid entity) {
        final ContentValues r = new ContentValues();
        r.put("Type", entity.getType());
        r.put("SubType", entity.getSubType());
        r.put("TagId", entity.getTagId());
        // Stored as 1 or 0, the same values that the queries below bind as "1" or "0" for
        // isThreeD.
        r.put("Is3d", entity.isThreeD() ? 1 : 0);
        r.put("Guid", entity.getGuid());
        return r;
    }

    /**
     * Returns every row matching all four values. The tag id is a string because all selection
     * arguments are strings; for example, tag 42 in 3D binds "42" and "1".
     */
    public List<GenericTagGuid> getByTypeAndId(final SQLiteDatabase db, final String type, final String subType, final String tagId, final boolean isThreeD) {
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(subType);
        Preconditions.checkNotNull(tagId);

        Cursor c = null;
        try {
            c = queryWithConditions(db, columns,
                    new String[]{"Type", "SubType", "TagId", "Is3d"},
                    new String[]{type, subType, tagId, isThreeD ? "1" : "0"});
            return readAll(c);
        } catch (Throwable ex) {
            // Failures are logged and rethrown unchecked, and the finally block closes the cursor
            // either way.
            Logger.error("GenericTagGuidDao", "[getByTypeAndId] failed", ex);
            throw ExceptionUtils.asRuntimeException(ex);
        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    public void deleteByTypes(SQLiteDatabase db, List<String> types) {
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(types);

        // Shared transaction: if a delete fails, endTransaction runs without the success mark,
        // rolling back the deletes for every listed type.
        db.beginTransaction();
        try {
            for (final String type : types) {
                deleteByTextColumn(db, "Type", type);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Unlike getByTypeAndId, this only counts matching rows instead of loading them.
     */
    public boolean hasRecord(SQLiteDatabase db, String type, String subType, String tagId, boolean isThreeD) {
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(subType);
        Preconditions.checkNotNull(tagId);

        Cursor c = null;
        try {
            // This local array shadows the inherited columns field; its order must match
            // selectionArgs, since the placeholders bind by position.
            final String[] columns = new String[]{
                    "Type",
                    "SubType",
                    "TagId",
                    "Is3d"
            };
            String[] selectionArgs = new String[]{type, subType, tagId, isThreeD ? "1" : "0"};
            // The mapper and joiner expand the columns into "Type=? AND SubType=? AND TagId=? AND
            // Is3d=?", so the query counts rows matching all four arguments; COUNT(*) yields a
            // single row, which LIMIT 1 leaves intact.
            c = db.rawQuery("SELECT COUNT(*) FROM GenericTagGuid"
                    + " WHERE "
                    + FluentIterable.from(columns).transform(EqualsSuffixMapper.getInstance()).join(Joiner.on(" AND "))
                    + " LIMIT 1", selectionArgs);
            // If SqliteUtils rejects the cursor, the record is reported absent rather than read.
            if (!SqliteUtils.isValidCursor(c)) {
                return false;
            }
            c.moveToFirst();
            // The count sits in column 0; any count above zero means at least one matching row
            // exists.
            return c.getInt(0) > 0;
        } catch (Throwable ex) {
            Logger.error("GenericTagGuidDao", "[hasRecord] failed", ex);
            throw ExceptionUtils.asRuntimeException(ex);
        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    /**
     * Convert instance of {@link Cursor} to {@link GenericTagGuid}.
     *
     * @param c Cursor to convert
     * @return GenericTagGuid
     */
    protected GenericTagGuid fromCursor6(Cursor c) {
        String type = getStringColumn(c, "Type");
        String subType = getStringColumn(c, "SubType");
        long tagId = getLongColumn(c, "TagId");
        // Any nonzero Is3d value loads as true.
        boolean isThreeD = getIntColumn(c, "Is3d") != 0;
        String guid = getStringColumn(c, "Guid");
        return GenericTagGuid.builder()
                .setType(type)
                .setSubType(subType)
                .setTagId(tagId)
                .setThreeD(isThreeD)
                .setGuid(guid)
                .build();
    }
}
