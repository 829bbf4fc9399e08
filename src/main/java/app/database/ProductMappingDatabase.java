/*
 * Stores mappings that tie a type, sku guid, product id, sku item guid and shadet id together in
 * one SQLite table, and looks them up by any of those keys. A single lazily created instance owns
 * the helper. Lookups by one key or a key pair go through queryRecords and give at most one row as
 * an Optional, while lookups by type or by an id list give immutable lists. Writes are one batched
 * multi-row INSERT inside a transaction, plus a full clear. Failures while querying or executing
 * are logged and turned into absent, empty or false results.
 */
package app.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.common.base.Optional;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import app.common.AppRuntime;
import app.prefs.CollectionUtils;
import app.prefs.Logger;

import data.sqlite.SqliteUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ProductMappingDatabase extends SQLiteOpenHelper {

    /**
     * LIMIT 1 with no ordering: when several rows match, which one comes back is up to SQLite.
     * Opening the database happens before the try, so a failure there is thrown rather than
     * logged.
     */
    private Optional<ProductMappingRecord> queryRecords(String selection, String[] selectionArgs) {
        final SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db
                .query("ProductMapping", null, selection, selectionArgs, null, null, null, "1")) {
            if (cursor.moveToFirst()) {
                return Optional.of(readRecord(cursor));
            } else {
                return Optional.absent();
            }
        } catch (Throwable t) {
            Logger.e("ProductMappingDatabase", "get selection=" + selection + " selectionArgs="
                    + Arrays.asList(selectionArgs), t);
            return Optional.absent();
        }
    }

    /**
     * Builds a selection with no bound arguments, such as "shadetId IN (" + toSqlList(ids) + ")",
     * so the whole list text comes from SqliteUtils. Null column name or list fail before any
     * database work.
     */
    private List<ProductMappingRecord> queryRecordsIn(final String filedName, List<String> values) {
        Preconditions.checkNotNull(filedName, "columnName can't be null");
        Preconditions.checkNotNull(values, "ids can't be null");

        final String sql = filedName + " IN" + " (" + SqliteUtils.toSqlList(values) + ")";
        final SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db
                .query("ProductMapping", null, sql, null, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                ImmutableList.Builder<ProductMappingRecord> builder = ImmutableList.builder();
                do {
                    builder.add(readRecord(cursor));
                } while (cursor.moveToNext());
                return builder.build();
            } else {
                return Collections.emptyList();
            }
        } catch (Throwable t) {
            Logger.e("ProductMappingDatabase", "get " + filedName + " failed. ids=" + values, t);
            return Collections.emptyList();
        }
    }

    /**
     * The skuItemGuid column feeds the fourth constructor argument; a missing column throws here
     * and the calling query turns that into an empty result.
     */
    private static ProductMappingRecord readRecord(Cursor cursor) {
        String typeValue = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        String skuGuidValue = cursor.getString(cursor.getColumnIndexOrThrow("skuGuid"));
        String productIdValue = cursor.getString(cursor.getColumnIndexOrThrow("productId"));
        String skyGuidValue = cursor.getString(cursor.getColumnIndexOrThrow("skuItemGuid"));
        String shadetIdValue = cursor.getString(cursor.getColumnIndexOrThrow("shadetId"));

        return new ProductMappingRecord(typeValue, skuGuidValue, productIdValue, skyGuidValue,
                shadetIdValue);
    }

    public static ProductMappingDatabase getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Exact match on shadetId through a bound argument; null is rejected with NullPointerException
     * before querying.
     */
    public Optional<ProductMappingRecord> findByShadetId(String shadetId) {
        Preconditions.checkNotNull(shadetId, "shadetId can't be null");
        return queryRecords("shadetId=?", new String[] {
                shadetId
        });
    }

    /**
     * Both columns must match exactly; either argument being null throws before any query.
     */
    public Optional<ProductMappingRecord> findBySkuAndItem(String skuGuid, String skuItemGuid) {
        Preconditions.checkNotNull(skuGuid, "skuGuid can't be null");
        Preconditions.checkNotNull(skuItemGuid, "skuItemGuid can't be null");

        return queryRecords("skuGuid=? AND skuItemGuid=?", new String[] {
                skuGuid, skuItemGuid
        });
    }

    public List<ProductMappingRecord> findByProductIds(List<String> productIds) {
        return queryRecordsIn("productId", productIds);
    }

    /**
     * A null or empty collection is logged and gives false without opening the database.
     */
    public boolean insertAll(Collection<ProductMappingRecord> records) {
        if (CollectionUtils.isNullOrEmpty(records)) {
            Logger.e("ProductMappingDatabase", "",
                    new IllegalArgumentException("insert values is empty"));
            return false;
        }
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // All records go into one statement, for example two records give "INSERT INTO
            // ProductMapping VALUES ('a','b','c','d','e'),('f','g','h','i','j')". VALUES is
            // positional, so the order written by appendValues must match the table's column
            // order.
            StringBuilder builder = new StringBuilder("INSERT INTO ProductMapping VALUES ");
            for (ProductMappingRecord record : records) {
                record.appendValues(builder);
                builder.append(",");

            }
            // Remove ending comma.
            builder.setLength(builder.length() - 1);
            db.execSQL(builder.toString());

            // Marked successful only after execSQL returns; otherwise endTransaction in the
            // finally block rolls the insert back. Rows dropped by the unique constraint still
            // count as success.
            db.setTransactionSuccessful();
            return true;
        } catch (Throwable t) {
            Logger.e("ProductMappingDatabase", "insert idRwos failed", t);
            return false;
        } finally {
            db.endTransaction();
        }

    }

    public Optional<ProductMappingRecord> findByProductId(String productId) {
        Preconditions.checkNotNull(productId, "productId can't be null");
        return queryRecords("productId=?", new String[] {
                productId
        });

    }

    /**
     * The UNIQUE clause spans all five columns with ON CONFLICT IGNORE: an identical row is
     * silently skipped, while a row differing in any one column is stored.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = ""
                + "CREATE TABLE ProductMapping(type TEXT NOT NULL DEFAULT '',"
                + "skuGuid TEXT NOT NULL DEFAULT '',"
                + "productId TEXT NOT NULL DEFAULT '',"
                + "skuItemGuid TEXT NOT NULL DEFAULT '',"
                + "shadetId TEXT NOT NULL DEFAULT '', "
                +"UNIQUE " +
                "(type,skuGuid,productId,skuItemGuid,shadetId) ON CONFLICT IGNORE" + ");";
        db.execSQL(sql);
    }

    /**
     * Pairs a product id with a shadet id; both must be non-null and match exactly.
     */
    public Optional<ProductMappingRecord> findByProductAndShadet(String productId, String shadetId) {
        Preconditions.checkNotNull(productId, "productId can't be null");
        Preconditions.checkNotNull(shadetId, "shadetId can't be null");
        return queryRecords("productId=? AND shadetId=?", new String[] {
                productId, shadetId
        });

    }

    public List<ProductMappingRecord> findByShadetIds(List<String> shadetIds) {
        return queryRecordsIn("shadetId", shadetIds);

    }

    /**
     * A null where clause deletes every row; the transaction commits only if delete returns
     * without throwing.
     */
    public boolean clearAll() {
        final SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("ProductMapping", null, null);
            db.setTransactionSuccessful();
            return true;
        } catch (Throwable t) {
            Logger.e("ProductMappingDatabase", "clear", t);
            return false;
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Exact, case-sensitive match on the type column through a bound argument; no rows gives the
     * shared empty list.
     */
    public List<ProductMappingRecord> findByType(String productSet) {
        Preconditions.checkNotNull(productSet, "type can't be null");

        final SQLiteDatabase db = getReadableDatabase();
        try (Cursor cursor = db.query("ProductMapping", null, "type=?", new String[] {
                productSet
        }, null, null, null, null)) {
            if (cursor.moveToFirst()) {
                ImmutableList.Builder<ProductMappingRecord> builder = ImmutableList.builder();
                do {
                    builder.add(readRecord(cursor));
                } while (cursor.moveToNext());
                return builder.build();
            } else {
                return Collections.emptyList();
            }
        } catch (Throwable t) {
            Logger.e("ProductMappingDatabase", "get type=" + productSet, t);
            return Collections.emptyList();
        }
    }

    /**
     * Immutable row value; the constructor stores productSet as type and skusetGuid as
     * skuItemGuid, and any null argument fails with NullPointerException.
     */
    public static final class ProductMappingRecord {
        public ProductMappingRecord(String productSet, String skuGuid, String productId,
                String skusetGuid, String shadetId) {
            this.type = Preconditions.checkNotNull(productSet, "type can't be null");
            this.skuGuid = Preconditions.checkNotNull(skuGuid, "skuGuid can't be null");
            this.productId = Preconditions.checkNotNull(productId, "productId can't be null");
            this.skuItemGuid = Preconditions.checkNotNull(skusetGuid, "skuItemGuid can't be null");
            this.shadetId = Preconditions.checkNotNull(shadetId, "shadetId can't be null");
        }

        final String shadetId;

        public String getSkuGuid() {
            return this.skuGuid;
        }

        /**
         * Writes one parenthesized row in table column order, each value quoted by
         * appendEscapedSQLString, which doubles inner single quotes: skuGuid O'x becomes 'O''x'.
         * Returns the builder's full contents so far, not just this row.
         */
        String appendValues(StringBuilder stringBuilder) {
            stringBuilder.append('(');
            DatabaseUtils.appendEscapedSQLString(stringBuilder, type);

            stringBuilder.append(',');
            DatabaseUtils.appendEscapedSQLString(stringBuilder, skuGuid);

            stringBuilder.append(',');
            DatabaseUtils.appendEscapedSQLString(stringBuilder, productId);

            stringBuilder.append(',');
            DatabaseUtils.appendEscapedSQLString(stringBuilder, skuItemGuid);

            stringBuilder.append(',');
            DatabaseUtils.appendEscapedSQLString(stringBuilder, shadetId);

            stringBuilder.append(')');
            return stringBuilder.toString();
        }

        final String type;


        public String getProductId() {
            return productId;
        }

        final String skuGuid;

        public String getSkuItemGuid() {
            return skuItemGuid;
        }

        final String productId;

        public String getShadetId() {
            return this.shadetId;
        }

        final String skuItemGuid;

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(ProductMappingRecord.class)
                    .add("type", this.type)
                    .add("skuGuid", this.skuGuid)
                    .add("productId", this.productId)
                    .add("skuItemGuid", this.skuItemGuid)
                    .add("shadetId", this.shadetId)
                    .toString();
        }
    }

    private ProductMappingDatabase() {
        // Version 1 with an empty onUpgrade; the file is opened or created on the first
        // getReadableDatabase or getWritableDatabase call.
        super(AppRuntime.getAppContext(), "PRODUCT_MAPPING", null, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static final class SingletonHolder {
        /**
         * Built on first access to the holder, once, even under concurrent first calls.
         */
        static final ProductMappingDatabase INSTANCE = new ProductMappingDatabase();
    }
}
