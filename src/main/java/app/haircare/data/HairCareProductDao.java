/*
 * Data access object that maps HairCareProduct2 to rows of the HairCareProduct table through a
 * single shared instance. Writes go through the product's toContentValues, and reads rebuild
 * products row by row in fromCursor. The Guid column is the key used for lookup, deletion and
 * listing.
 */
package app.haircare.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import com.google.common.collect.ImmutableSet;

import app.database2.AbstractDao;
import app.io.IoUtils;
import data.sqlite.SqliteUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class HairCareProductDao extends AbstractDao<HairCareProduct2> {

    /**
     * The constructor is private, so this is the only instance.
     */
    public static final HairCareProductDao INSTANCE = new HairCareProductDao();

    private HairCareProductDao() {
        // Passes a tag, the table name and the schema's column list to the base class.
        super("HairCareProductDao", "HairCareProduct", CacheDatabaseSchema.HairCareProductTable.columns);
    }

    protected ContentValues toContentValues(final HairCareProduct2 hairCareProduct) {
        return hairCareProduct.toContentValues();
    }

    public void deleteByGuid(final SQLiteDatabase database, final String guid) {
        deleteByTextColumn(database, "Guid", guid);
    }

    /**
     * The GUIDs are turned into text by SqliteUtils.toSqlList and placed straight into the WHERE
     * clause rather than bound as arguments.
     */
    public List<HairCareProduct2> getByGuids(final SQLiteDatabase database, final List<String> guids) {
        return queryProducts(database, "Guid IN (" + SqliteUtils.toSqlList(guids) + ")");
    }

    public Set<String> getAllGuids(final SQLiteDatabase database) {
        // Copying into an ImmutableSet drops duplicate GUIDs and returns a set callers cannot
        // modify.
        return ImmutableSet.copyOf(getStringsByTextColumn(database, "Guid", null, null));
    }

    private List<HairCareProduct2> queryProducts(final SQLiteDatabase db, final String conditions /* use this one with caution*/) {
        Cursor cursor = null;

        // Any Throwable is logged and turned into an empty list, so callers cannot tell a query
        // failure from no matches; the cursor is closed on both paths.
        try {
            // No ordering is passed, so rows come back in whatever order SQLite returns.
            cursor = db.query("HairCareProduct", CacheDatabaseSchema.HairCareProductTable.columns, conditions, null, null, null, null, null);
            return super.readAll(cursor);
        } catch (Throwable e) {
            Logger.error("HairCareProductDao", "", e);
            return Collections.emptyList();
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    /**
     * Column names mirror the keys in HairCareProduct2.toContentValues; the Metadata column holds
     * JSON that setMetadataJson parses back.
     */
    @Override
    protected HairCareProduct2 fromCursor(final Cursor cursor) {
        final String guid = getStringColumn(cursor, "Guid");
        final String type = getStringColumn(cursor, "Type");
        final String productId = getStringColumn(cursor, "ProductId");
        final String category = getStringColumn(cursor, "Category");
        final long customerId = getLongColumn(cursor, "CustomerId");
        final String vendor = getStringColumn(cursor, "Vendor");
        final String expiredDate = getStringColumn(cursor, "ExpiredDate");
        final long lastModified = getLongColumn(cursor, "LastModified");
        final long productLastModified = getLongColumn(cursor, "ProductLastModified");
        final String makeupVersion = getStringColumn(cursor, "MakeupVersion");
        final String metadata = getStringColumn(cursor, "Metadata");
        return new HairCareProduct2.Builder(guid)
                                                     .setType(type)
                                                     .setProductId(productId)
                                                     .setCategory(category)
                                                     .setCustomerId(customerId)
                                                     .setVendor(vendor)
                                                     .setExpiredDate(expiredDate)
                                                     .setLastModified(lastModified)
                                                     .setProductLastModified(productLastModified)
                                                     .setMakeupVersion(makeupVersion)
                                                     .setMetadataJson(metadata)
                                                     .build();
    }
}
