/*
 * Immutable sku detail row, filled either from a builder or from a parsed Sku and written out
 * through toContentValues. The builder path folds the isDefault and isDeleted flags to 0 or 1 and
 * runs no other checks. The Sku path serializes the nested info and extraInfo objects to JSON
 * strings with the shared stringGson, fixes isDefault at 0 and derives isDeleted from isParsed().
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import android.content.ContentValues;

import app.json.gson.GsonHolder;

/**
 * Sku detail info.
 */
public final class SkuDetail {
    /**
     * Every field keeps its builder default: empty strings for text, -1 for the longs and 0 for
     * both flags.
     */
    public static final SkuDetail EMPTY = builder().setSkuGuid("").build();
    private final long skuId;
    private final String featureType;
    private final String featureSubtype;
    private final String name;
    private final String longName;
    private final String skuGuid;
    private final String vendor;
    private final long startDate;
    private final long endDate;
    private final long lastModified;
    private final long customerId;
    private final String productId;
    private final String info;
    private final String extraInfo;
    /**
     * Holds only 0 or 1, because the builder folds the value and the Sku constructor always sets
     * 0.
     */
    private final int isDefault;
    /**
     * Holds only 0 or 1, because the builder folds the value and a Sku gives 1 exactly when
     * isParsed() returns true.
     */
    private final int isDeleted;

    private final String hidden;

    public static SkuDetailBuilder builder() {
        return new SkuDetailBuilder();
    }

    public long getSkuId() {
        return skuId;
    }

    public String getFeatureType() {
        return featureType;
    }

    public String getFeatureSubtype() {
        return featureSubtype;
    }

    public String getName() {
        return name;
    }

    public String getLongName() {
        return longName;
    }

    public String getSkuGuid() {
        return skuGuid;
    }

    public String getVendor() {
        return vendor;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getInfo() {
        return info;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * The guid of this row (the product guid of the public API).
     */
    public String getGuid() {
        return skuGuid;
    }

    /**
     * Returns the same value as getFeatureType.
     */
    public String getType() {
        return featureType;
    }

    /**
     * Returns the same value as getFeatureSubtype.
     */
    public String getSubType() {
        return featureSubtype;
    }

    public ContentValues toContentValues() {
        // Writes sixteen columns keyed by the field names. Text setters in the builder accept
        // null, so a text column can receive null, which ContentValues stores as SQL NULL.
        final ContentValues values = new ContentValues();
        values.put("skuId", skuId);
        values.put("skuGuid", skuGuid);
        values.put("name", name);
        values.put("longName", longName);
        values.put("isDefault", isDefault);
        values.put("vendor", vendor);
        values.put("startDate", startDate);
        values.put("endDate", endDate);
        values.put("featureType", featureType);
        values.put("featureSubtype", featureSubtype);
        values.put("lastModified", lastModified);
        values.put("info", info);
        values.put("customerId", customerId);
        values.put("isDeleted", isDeleted);
        values.put("extraInfo", extraInfo);
        values.put("hidden", hidden);
        return values;
    }

    private SkuDetail(SkuDetailBuilder builder) {
        this.skuId = builder.skuId;
        this.featureType = builder.featureType;
        this.featureSubtype = builder.featureSubtype;
        this.name = builder.name;
        this.longName = builder.longName;
        this.skuGuid = builder.skuGuid;
        this.vendor = builder.vendor;
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
        this.lastModified = builder.lastModified;
        this.customerId = builder.customerId;
        this.productId = builder.productId;
        this.info = builder.info;
        this.extraInfo = builder.extraInfo;
        this.isDefault = builder.isDefault;
        this.isDeleted = builder.isDeleted;
        this.hidden = builder.hidden;
    }

    public SkuDetail(Sku sku) {
        // Copies the Sku's fields one to one, taking type as featureType, skuName as name and
        // skuGUID as skuGuid. No emptiness checks run on this path.
        this.skuId = sku.skuId;
        this.featureType = sku.type;
        this.featureSubtype = sku.subType;
        this.name = sku.skuName;
        this.longName = sku.skuLongName;
        this.skuGuid = sku.skuGUID;
        this.vendor = sku.vendor;
        this.startDate = sku.startDate;
        this.endDate = sku.endDate;
        this.lastModified = sku.lastModified;
        this.customerId = sku.customerId;
        this.productId = sku.productId;
        // The nested objects become JSON text through GsonHolder.stringGson so they fit the text
        // columns info and extraInfo.
        this.info = GsonHolder.stringGson.toJson(sku.info);
        this.extraInfo  = GsonHolder.stringGson.toJson(sku.extraInfo);
        // A detail built from a Sku is never marked default, so only the builder can set isDefault
        // to 1.
        this.isDefault = 0;
        this.isDeleted = sku.isParsed() ? 1 : 0;
        this.hidden = sku.hidden;
    }

    public static final class SkuDetailBuilder {
        /**
         * These are the defaults for any setter that is not called: -1 for longs, empty strings
         * for text and 0 for the flags.
         */
        private long skuId = -1;
        private String featureType = "";
        private String featureSubtype = "";
        private String name = "";
        private String longName = "";
        private String skuGuid = "";
        private String vendor = "";
        private long startDate = -1;
        private long endDate = -1;
        private long lastModified = -1;
        private long customerId = -1;
        private String productId = "";
        private String info = "";
        private String extraInfo = "";
        private int isDefault = 0;
        private int isDeleted = 0;

        private String hidden = "";

        private SkuDetailBuilder() {
        }

        public SkuDetailBuilder setDefault(int isDefault) {
            // Any value other than 1 folds to 0, so setDefault(2) and setDefault(-1) both give 0.
            this.isDefault = isDefault == 1 ? 1 : 0;
            return this;
        }

        public SkuDetailBuilder setSkuId(long skuId) {
            this.skuId = skuId;
            return this;
        }

        public SkuDetailBuilder setFeatureType(String featureType) {
            // Text setters store the value unchanged, null included, and build() runs no checks.
            this.featureType = featureType;
            return this;
        }

        public SkuDetail build() {
            return new SkuDetail(this);
        }

        public SkuDetailBuilder setIsDefault(int isDefault) {
            // Alias of setDefault with the same 0-or-1 folding.
            return setDefault(isDefault);
        }

        public SkuDetailBuilder setIsDeleted(int isDeleted) {
            // Alias of setDeleted.
            return setDeleted(isDeleted);
        }

        public SkuDetailBuilder setDeleted(int isDeleted) {
            // Only exactly 1 gives 1, so for example 5 becomes 0.
            this.isDeleted = isDeleted == 1 ? 1 : 0;
            return this;
        }

        public SkuDetailBuilder setStartDate(long startDate) {
            this.startDate = startDate;
            return this;
        }

        public SkuDetailBuilder setFeatureSubtype(String featureSubtype) {
            this.featureSubtype = featureSubtype;
            return this;
        }

        public SkuDetailBuilder setEndDate(long endDate) {
            this.endDate = endDate;
            return this;
        }

        public SkuDetailBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public SkuDetailBuilder setLastModified(long lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        public SkuDetailBuilder setLongName(String longName) {
            this.longName = longName;
            return this;
        }

        public SkuDetailBuilder setCustomerId(long customerId) {
            this.customerId = customerId;
            return this;
        }

        public SkuDetailBuilder setSkuGuid(String skuGuid) {
            // Stored as given, and both getGuid and getSkuGuid return it.
            this.skuGuid = skuGuid;
            return this;
        }

        public SkuDetailBuilder setVendor(String vendor) {
            this.vendor = vendor;
            return this;
        }

        public SkuDetailBuilder setInfo(String info) {
            this.info = info;
            return this;
        }

        public SkuDetailBuilder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public SkuDetailBuilder setHidden(String hidden) {
            this.hidden = hidden;
            return this;
        }
    }
}
