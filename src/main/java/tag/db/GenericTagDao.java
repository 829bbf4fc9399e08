/*
 * Reads and writes GenericTag rows through the shared AbstractDao helpers, using a single shared
 * instance. toContentValues and fromCursor4 map the five columns in both directions and must use
 * the same column names. The other methods look rows up by type, or by type and group, and delete
 * whole types at once.
 */
package tag.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database2.AbstractDao;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import com.google.common.base.Preconditions;

import app.io.IoUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

// DAO for GenericTag table.
public final class GenericTagDao extends AbstractDao {

    public static final GenericTagDao INSTANCE = new GenericTagDao();

    private GenericTagDao() {
        super("GenericTagDao", "GenericTag", CacheDatabaseSchema.GenericTagTable.columns);
    }

    /**
     * Untyped write hook for AbstractDao; a non-GenericTag argument fails with ClassCastException.
     */
    @Override
    protected ContentValues toContentValues(Object obj) {
        return toContentValues((GenericTag) obj);
    }

    /**
     * Untyped read hook that delegates to fromCursor4.
     */
    @Override
    protected Object fromCursor(Cursor entity) {
        return fromCursor4(entity);
    }

    /**
     * Convert instance of {@link GenericTag} to {@link ContentValues}.
     *
     * @param entity Instance to convert
     * @return ContentValues
     */
    protected ContentValues toContentValues(GenericTag entity) {
        final ContentValues r = new ContentValues();
        r.put("Type", entity.getType());
        r.put("Id", entity.getId());
        r.put("Name", entity.getName());
        r.put("ImgURL", entity.getImgUrl());
        r.put("TagGroupId", entity.getTagGroupId());
        return r;
    }

    /**
     * The LinkedHashSet drops duplicate ids while keeping the order in which the query returned
     * them.
     */
    public Set<Long> getIdsByType(SQLiteDatabase db, String type) {
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(type);
        final List<Long> entities = getLongsByTextColumn(db, "Id", "Type", type);
        return new LinkedHashSet<>(entities);
    }

    public void deleteByTypes(SQLiteDatabase db, List<String> types) {
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(types);

        // All deletes share one transaction. If any delete throws, endTransaction runs without the
        // success mark and every delete is rolled back, so either all listed types are removed or
        // none are.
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
     * The group id is taken as a string because it is bound as a selection argument next to the
     * type; a row is returned only when both match.
     */
    public List<GenericTag> getByTypeAndGroupId(final SQLiteDatabase db, final String type, final String tagGroupId) {
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(tagGroupId);

        Cursor c = null;
        try {
            c = queryWithConditions(db, columns,
                    new String[]{"Type", "TagGroupId"},
                    new String[]{type, tagGroupId});
            return readAll(c);
        } catch (Throwable ex) {
            // Any failure, including one while reading rows, is logged and rethrown unchecked; the
            // finally block still closes the cursor.
            Logger.error("GenericTagDao", "[getByTypeAndGroupId] failed", ex);
            throw ExceptionUtils.asRuntimeException(ex);
        } finally {
            IoUtils.closeQuietly(c);
        }
    }

    /**
     * Convert instance of {@link Cursor} to {@link GenericTag}.
     *
     * @param c Cursor to convert
     * @return GenericTag
     */
    protected GenericTag fromCursor4(Cursor c) {
        // If getStringColumn yields null for Type, Name or ImgURL, the builder's null checks
        // throw, so such a row cannot be read.
        String type = getStringColumn(c, "Type");
        long id = getLongColumn(c, "Id");
        String name = getStringColumn(c, "Name");
        String imgUrl = getStringColumn(c, "ImgURL");
        long tagGroupId = getLongColumn(c, "TagGroupId");
        return GenericTag.builder().setType(type)
                .setId(id)
                .setName(name)
                .setImgUrl(imgUrl)
                .setTagGroupId(tagGroupId)
                .build();
    }
}
