/*
 * Immutable product record assembled through its Builder and stored as one database row.
 * toContentValues writes each field under its column name, with metadata as a JSON string from
 * GsonHolder.stringGson. The DAO reads a row back by calling the matching Builder setters and
 * parsing that JSON through setMetadataJson.
 */
package app.haircare.data;

import android.content.ContentValues;

import app.download.BaseResponse;

import com.renvivel.common.gson.Gsonlizable;

import app.json.gson.GsonHolder;

public class HairCareProduct2 {

    public String getGuid() {
        return guid;
    }

    private final String guid;
    private final String type;
    private final String productId;
    private final String category;
    /**
     * customerId, expiredDate, productLastModified and makeupVersion have no getters and leave the
     * object only through toContentValues.
     */
    private final long customerId;
    private final String vendor;
    private final String expiredDate;
    private final long lastModified;
    private final long productLastModified;
    private final String makeupVersion;
    private final Metadata metadata;


    /**
     * Name and thumbnail start as empty strings, so a parser that builds Metadata with its no-arg
     * constructor keeps "" for any key the JSON lacks.
     */
    @Gsonlizable
    public static final class Metadata {
        public String name = "";
        public String thumbnail = "";
    }

    /**
     * Keys must match the column names that HairCareProductDao.fromCursor reads, or a value will
     * not round-trip.
     */
    public ContentValues toContentValues() {
        final ContentValues contentValues = new ContentValues();

        contentValues.put("Guid", guid);
        contentValues.put("Type", type);
        contentValues.put("ProductId", productId);
        contentValues.put("Category", category);
        contentValues.put("CustomerId", customerId);
        contentValues.put("Vendor", vendor);
        contentValues.put("ExpiredDate", expiredDate);
        contentValues.put("LastModified", lastModified);
        contentValues.put("ProductLastModified", productLastModified);
        contentValues.put("MakeupVersion", makeupVersion);
        // stringGson writes empty or null strings as nothing, so an empty name or thumbnail is
        // left out of the stored JSON and comes back as "" only through the Metadata defaults.
        contentValues.put("Metadata", GsonHolder.stringGson.toJson(metadata));

        return contentValues;
    }

    /**
     * Copies every builder field, so reassigning a builder field after build does not change an
     * already built product.
     */
    private HairCareProduct2(final Builder builder) {
        this.guid = builder.guid;
        this.type = builder.type;
        this.productId = builder.productId;
        this.category = builder.category;
        this.customerId = builder.customerId;
        this.vendor = builder.vendor;
        this.expiredDate = builder.expiredDate;
        this.lastModified = builder.lastModified;
        this.productLastModified = builder.productLastModified;
        this.makeupVersion = builder.makeupVersion;
        this.metadata = builder.metadata;
    }

    /**
     * Only guid is required; unset strings stay null and unset longs stay 0.
     */
    public static final class Builder {
        private final String guid;
        private String type;
        private String productId;
        private String category;
        private long customerId;
        private String vendor;
        private String expiredDate;
        private long lastModified;
        private long productLastModified;
        private String makeupVersion;
        private Metadata metadata;

        public Builder(String guid) {

            this.guid = guid;
        }

        public Builder setCustomerId(final long customerId) {
            this.customerId = customerId;
            return this;
        }

        public Builder setType(final String type) {
            this.type = type;
            return this;
        }

        public Builder setMetadata(final Metadata metadata) {
            this.metadata = metadata;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new product from the builder's current
         * values.
         */
        public HairCareProduct2 build() {
            return new HairCareProduct2(this);
        }

        public Builder setLastModified(final long lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        public Builder setProductId(final String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setProductLastModified(final long productLastModified) {
            this.productLastModified = productLastModified;
            return this;
        }

        public Builder setCategory(final String category) {
            this.category = category;
            return this;
        }

        public Builder setVendor(final String vendor) {
            this.vendor = vendor;
            return this;
        }

        public Builder setExpiredDate(final String expireDate) {
            this.expiredDate = expireDate;
            return this;
        }

        public Builder setMakeupVersion(final String makeupVersion) {
            this.makeupVersion = makeupVersion;
            return this;
        }

        /**
         * Parses the stored JSON with BaseResponse.GSON and replaces any Metadata set earlier, so
         * this and setMetadata override each other by call order.
         */
        public Builder setMetadataJson(final String jsonMetadata) {
            this.metadata = BaseResponse.GSON.fromJson(jsonMetadata, Metadata.class);
            return this;
        }
    }

    public String getType() {
        return type;
    }

    public String getProductId() {
        return productId;
    }

    public String getCategory() {
        return category;
    }

    public String getVendor() {
        return vendor;
    }

    public long getLastModified() {
        return lastModified;
    }

    /**
     * Returns the shared Metadata object, whose public fields callers can still change.
     */
    public Metadata getMetadata() {
        return metadata;
    }
}
