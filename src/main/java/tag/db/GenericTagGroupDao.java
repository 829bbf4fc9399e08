/*
 * Maps GenericTagGroup objects to and from rows of the GenericTagGroup table via AbstractDao,
 * through a single shared instance. The free-tag flag is stored as an integer, and rows can be
 * read or deleted by type.
 */
package tag.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import com.google.common.base.Preconditions;

import app.database2.AbstractDao;

import java.util.List;

// DAO for GenericTagGroup table.
public final class GenericTagGroupDao extends AbstractDao {

    public static final GenericTagGroupDao INSTANCE = new GenericTagGroupDao();

    private GenericTagGroupDao() {
        super("GenericTagGroupDao", "GenericTagGroup", CacheDatabaseSchema.GenericTagGroupTable.columns);
    }

    /**
     * Untyped write hook for AbstractDao; any other type fails the cast.
     */
    @Override
    protected ContentValues toContentValues(Object obj) {
        return toContentValues((GenericTagGroup) obj);
    }

    @Override
    protected Object fromCursor(Cursor entity) {
        return fromCursor5(entity);
    }

    /**
     * Convert instance of {@link GenericTagGroup} to {@link ContentValues}.
     *
     * @param entity Instance to convert
     * @return ContentValues
     */
    protected ContentValues toContentValues(GenericTagGroup entity) {
        final ContentValues r = new ContentValues();
        r.put("Type", entity.getType());
        r.put("Id", entity.getId());
        r.put("Name", entity.getName());
        // Stored as 1 or 0; fromCursor5 reads any nonzero value as true, so a stored 2 would also
        // load as free.
        r.put("IsFreeTag", entity.isFreeTag() ? 1 : 0);
        return r;
    }

    /**
     * Looks up groups by the Type column through the inherited text-column query.
     */
    public List<GenericTagGroup> getByType(SQLiteDatabase db, String type) {
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(type);
        return getByTextColumn(db, "Type", type);
    }

    public void deleteByTypes(SQLiteDatabase db, List<String> types) {
        Preconditions.checkNotNull(db);
        Preconditions.checkNotNull(types);

        // One transaction covers all types, so if a delete throws, nothing is committed; an empty
        // list commits without deleting anything.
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
     * Convert instance of {@link Cursor} to {@link GenericTagGroup}.
     *
     * @param c Cursor to convert
     * @return GenericTagGroup
     */
    protected GenericTagGroup fromCursor5(Cursor c) {
        String type = getStringColumn(c, "Type");
        long id = getLongColumn(c, "Id");
        // A null Type or Name from the cursor makes the builder throw NullPointerException.
        String name = getStringColumn(c, "Name");
        boolean isFreeTag = getIntColumn(c, "IsFreeTag") != 0;
        return GenericTagGroup.builder()
                .setType(type)
                .setId(id)
                .setName(name)
                .setFreeTag(isFreeTag)
                .build();
    }
}
