/*
 * Holds one sku set row as an immutable value and converts it to and from the shape of the SkuSet
 * table. SkuSetBuilder collects fields, from a cursor or elsewhere, and build() copies them into a
 * SkuSet. toContentValues() goes the other way: it maps each field to its column and serializes
 * the metadata object to JSON. EMPTY is a shared placeholder made by the private constructor, with
 * blank strings and a LastModified of -1.
 */
package com.renvivel.perfectlib.ymk.database.ymk.skuset;

import android.content.ContentValues;

import app.download.BaseResponse;

import app.json.gson.GsonHolder;

import com.renvivel.common.gson.Gsonlizable;

public class SkuSet
{
    /**
     * Shared blank instance. Unlike builder-made objects, its strings are empty rather than null,
     * and its metadata is a fresh default SkuSetMetadata.
     */
    public static final SkuSet EMPTY = new SkuSet();
    private final String skuSetId;
    private final String type;
    private final String vendor;
    private final String customerId;
    private final long lastModified;
    private final String makeupVersion;
    private final SkuSetMetadata metadata;
    private final boolean deleted;

    private SkuSet()
    {
        this.skuSetId = "";
        this.type = "";
        this.vendor = "";
        this.customerId = "";
        this.lastModified = -1L;
        this.makeupVersion = "";
        this.metadata = new SkuSetMetadata();
        this.deleted = false;
    }

    public String getSkuSetId()
    {
        return skuSetId;
    }

    /**
     * Returns the same value as getSkuSetId.
     */
    public String getGuid()
    {
        return skuSetId;
    }

    public String getType()
    {
        return type;
    }

    public String getVendor()
    {
        return vendor;
    }

    public long getLastModified()
    {
        return lastModified;
    }

    public SkuSetMetadata getMetadata()
    {
        return metadata;
    }

    public boolean isDeleted()
    {
        return deleted;
    }

    /**
     * These column names must match the ones SkuSetDao reads back. Metadata is stored as a JSON
     * string and the deleted flag as 1 or 0, which the DAO turns back into a boolean with > 0.
     */
    public ContentValues toContentValues()
    {
        final ContentValues values = new ContentValues();
        values.put("SkuSetID", skuSetId);
        values.put("Type", type);
        values.put("Vendor", vendor);
        values.put("CustomerId", customerId);
        values.put("LastModified", lastModified);
        values.put("MakeupVersion", makeupVersion);
        values.put("Metadata", BaseResponse.GSON.toJson(metadata));
        values.put("IsDeleted", deleted ? 1 : 0);
        return values;
    }

    /**
     * Copies the builder fields as they are, so any setter that was not called leaves null, 0 or
     * false. The metadata object is shared with the builder by reference.
     */
    public SkuSet(SkuSetBuilder builder)
    {
        this.skuSetId = builder.skuSetId;
        this.type = builder.type;
        this.vendor = builder.vendor;
        this.customerId = builder.customerId;
        this.lastModified = builder.lastModified;
        this.makeupVersion = builder.makeupVersion;
        this.metadata = builder.metadata;
        this.deleted = builder.deleted;
    }

    @Gsonlizable
    public static final class SkuSetMetadata
    {
        /**
         * Defaults are empty strings, so an instance made by this class's own constructor has no
         * null fields.
         */
        public String name = "";
        public String thumbnail = "";
        public String shoppingUrl = "";
    }

    public static class SkuSetBuilder
    {
        private final String skuSetId;
        private String type;
        private String vendor;
        private String customerId;
        private long lastModified;
        private String makeupVersion;
        private SkuSetMetadata metadata;
        private boolean deleted;

        /**
         * Only the id is required; every other field keeps its Java default until its setter is
         * called.
         */
        public SkuSetBuilder(String skuSetId)
        {
            this.skuSetId = skuSetId;
        }

        public SkuSetBuilder setLastModified(long lastModified)
        {
            this.lastModified = lastModified;
            return this;
        }

        public SkuSetBuilder setMetadata(SkuSetMetadata metadata)
        {
            this.metadata = metadata;
            return this;
        }

        public SkuSetBuilder setType(String type)
        {
            this.type = type;
            return this;
        }

        public SkuSetBuilder setDeleted(boolean deleted)
        {
            this.deleted = deleted;
            return this;
        }

        public SkuSet build()
        {
            return new SkuSet(this);
        }

        public SkuSetBuilder setVendor(String vendor)
        {
            this.vendor = vendor;
            return this;
        }

        public SkuSetBuilder setCustomerId(String customerId)
        {
            this.customerId = customerId;
            return this;
        }

        public SkuSetBuilder setMakeupVersion(String makeupVersion)
        {
            this.makeupVersion = makeupVersion;
            return this;
        }

        /**
         * Replaces any metadata set earlier with the object decoded from the JSON column text.
         */
        public SkuSetBuilder parseMetadata(String json)
        {
            this.metadata = GsonHolder.gson.fromJson(json, SkuSetMetadata.class);
            return this;
        }
    }
}
