/*
 * Persists ProductMaskInfo values in the ProductMaskList table through a singleton AbstractDao
 * subclass. Writes go through toContentValues, which maps the three fields onto columns of the
 * same names. Reads come back through fromCursor, which rebuilds each row with the builder.
 * Queries filter on productGuid or featureType, and deletes filter on productGuid.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Optional;
import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import java.util.List;

import app.database2.AbstractDao;

public final class ProductMaskInfoDao extends AbstractDao {
    public static final ProductMaskInfoDao INSTANCE = new ProductMaskInfoDao();

    private ProductMaskInfoDao() {
        super("ProductMaskInfoDao", "ProductMaskList", CacheDatabaseSchema.ProductMaskListTable.columns);
    }

    @Override
    protected ContentValues toContentValues(Object value) {
        // A value that is not a ProductMaskInfo throws ClassCastException here.
        return toContentValues((ProductMaskInfo) value);
    }

    protected ContentValues toContentValues(ProductMaskInfo productMaskInfo) {
        final ContentValues values = new ContentValues();
        values.put("productGuid", productMaskInfo.getProductGuid());
        // This is written as is, including -1 from a builder whose lastModified was never set.
        values.put("lastModified", productMaskInfo.getLastModified());
        values.put("featureType", productMaskInfo.getFeatureType());
        return values;
    }

    @Override
    protected Object fromCursor(Cursor cursor) {
        return toProductMaskInfo(cursor);
    }

    /**
     * Only the first matching row is used, and further rows with the same productGuid are ignored.
     * No match gives Optional.absent().
     */
    public Optional<ProductMaskInfo> findByProductGuid(SQLiteDatabase db, String productGuid) {
        final List<ProductMaskInfo> productMaskLists = getByTextColumn(db, "productGuid", productGuid);
        return !productMaskLists.isEmpty() ? Optional.of(productMaskLists.get(0)) : Optional.absent();
    }

    public List<ProductMaskInfo> findByFeatureType(SQLiteDatabase db, String featureType) {
        // Returns the stored entries whose featureType column matches, one ProductMaskInfo per
        // row.
        return getByTextColumn(db, "featureType", featureType);
    }

    protected ProductMaskInfo toProductMaskInfo(Cursor cursor) {
        // A stored row with an empty productGuid or featureType fails the builder check and throws
        // IllegalArgumentException.
        final String productGuid = cursor.getString(cursor.getColumnIndex("productGuid"));
        final long lastModified = cursor.getLong(cursor.getColumnIndex("lastModified"));
        final String featureType = cursor.getString(cursor.getColumnIndex("featureType"));
        return ProductMaskInfo
                .builder()
                .setProductGuid(productGuid)
                .setLastModified(lastModified)
                .setFeatureType(featureType)
                .build();
    }

    public void deleteByProductGuid(SQLiteDatabase db, String productGuid) {
        deleteByTextColumn(db, "productGuid", productGuid);
    }
}
