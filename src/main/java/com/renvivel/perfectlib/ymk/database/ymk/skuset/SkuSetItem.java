/*
 * Immutable value for one SkuSetItem row, linking a sku set id to a sku guid and an item guid. It
 * is built through SkuSetItemBuilder and turned into ContentValues for SkuSetItemDao.
 */
package com.renvivel.perfectlib.ymk.database.ymk.skuset;

import android.content.ContentValues;

public class SkuSetItem
{
    private final String skuSetId;
    private final String skuGuid;
    private final String itemGuid;
    /**
     * Kept as raw text and written unchanged, unlike SkuSet, which serializes a metadata object.
     */
    private final String metadata;

    public SkuSetItem(SkuSetItemBuilder builder)
    {
        this.skuSetId = builder.skuSetId;
        this.skuGuid = builder.skuGuid;
        this.itemGuid = builder.itemGuid;
        this.metadata = builder.metadata;
    }

    public String getSkuGuid()
    {
        return skuGuid;
    }

    public String getItemGuid()
    {
        return itemGuid;
    }

    public ContentValues toContentValues()
    {
        final ContentValues values = new ContentValues();
        // The key column here is SkuSetId, spelled differently from the SkuSetID column of the
        // SkuSet table.
        values.put("SkuSetId", skuSetId);
        values.put("SkuGuid", skuGuid);
        values.put("ItemGuid", itemGuid);
        values.put("Metadata", metadata);
        return values;
    }

    public static class SkuSetItemBuilder
    {
        private final String skuSetId;
        private String skuGuid;
        private String itemGuid;
        private String metadata;

        /**
         * Fields other than the set id stay null unless their setters are called.
         */
        public SkuSetItemBuilder(String skuSetId)
        {
            this.skuSetId = skuSetId;
        }

        public SkuSetItemBuilder setSkuGuid(String skuGuid)
        {
            this.skuGuid = skuGuid;
            return this;
        }

        public SkuSetItem build()
        {
            return new SkuSetItem(this);
        }

        public SkuSetItemBuilder setItemGuid(String itemGuid)
        {
            this.itemGuid = itemGuid;
            return this;
        }

        public SkuSetItemBuilder setMetadata(String metadata)
        {
            this.metadata = metadata;
            return this;
        }
    }
}
