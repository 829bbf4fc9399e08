/*
 * Stores ProductSku values in the ProductMaskDetail table through a singleton built on
 * AbstractDao. The base class calls toContentValues when writing and fromCursor when reading, and
 * both cast to or build ProductSku, so only ProductSku values belong here. Lookups and deletes are
 * keyed on the productGuid column.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renvivel.perfectlib.ymk.template.CacheDatabaseSchema;

import java.util.List;

import app.database2.AbstractDao;

public final class ProductMaskDetailDao extends AbstractDao {
    public static final ProductMaskDetailDao INSTANCE = new ProductMaskDetailDao();

    private ProductMaskDetailDao() {
        super("ProductMaskDetailDao", "ProductMaskDetail", CacheDatabaseSchema.ProductMaskDetailTable.columns);
    }

    @Override
    protected ContentValues toContentValues(Object value) {
        // A value that is not a ProductSku throws ClassCastException at this cast.
        return toContentValues((ProductSku) value);
    }

    protected ContentValues toContentValues(ProductSku productSku) {
        final ContentValues values = new ContentValues();
        values.put("productGuid", productSku.getProductGuid());
        values.put("skuGuid", productSku.getSkuGuid());
        values.put("lastModified", productSku.getLastModified());
        values.put("featureType", productSku.getFeatureType());
        return values;
    }

    @Override
    protected Object fromCursor(Cursor cursor) {
        return toProductSku(cursor);
    }

    public List<String> querySkuGuids(SQLiteDatabase database, String productGuid) {
        // The skuGuid column is read for the rows whose productGuid column matches the argument.
        return getStringsByTextColumn(database, "skuGuid", "productGuid", productGuid);
    }

    public void deleteByProductGuid(SQLiteDatabase db, String productGuid) {
        deleteByTextColumn(db, "productGuid", productGuid);
    }

    protected ProductSku toProductSku(Cursor cursor) {
        // Rebuilding through the builder reruns its checks, so a stored row with an empty
        // productGuid, skuGuid or featureType throws IllegalArgumentException instead of loading.
        final String productGuid = cursor.getString(cursor.getColumnIndex("productGuid"));
        final String skuGuid = cursor.getString(cursor.getColumnIndex("skuGuid"));
        final long lastModified = cursor.getLong(cursor.getColumnIndex("lastModified"));
        final String featureType = cursor.getString(cursor.getColumnIndex("featureType"));
        return ProductSku
                .builder()
                .setProductGuid(productGuid)
                .setSkuGuid(skuGuid)
                .setLastModified(lastModified)
                .setFeatureType(featureType)
                .build();
    }
}
