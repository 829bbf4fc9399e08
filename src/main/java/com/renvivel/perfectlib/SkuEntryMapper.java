package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;

final class SkuEntryMapper implements Holder.Mapper
{
    private static final SkuEntryMapper INSTANCE = new SkuEntryMapper();

    private SkuEntryMapper()
    {
    }

    public static Holder.Mapper getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object sku)
    {
        // Each element must be a Sku. The instance is stateless, so it is shared across all
        // mappings.
        return ApplyRecorder.toSkuEntry((Sku)sku);
    }

}
