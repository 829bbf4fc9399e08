/*
 * Maps each Sku through SkuCacheStrategyHelper.downloadSkuDetail. The SkuDetail, image source and
 * cancelable are captured at construction, so every Sku mapped by one instance uses the same
 * three.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import util.function.ThrowingFunction;

final class SkuDetailMapper implements ThrowingFunction
{
    /**
     * Holds a SkuDetail, despite the field name; it goes to downloadSkuDetail as the first
     * argument.
     */
    private final SkuDetail skuDatabase;
    private final Configuration.ImageSource source;
    private final DownloadCancelable cache;

    private SkuDetailMapper(SkuDetail skuDatabase, Configuration.ImageSource source, DownloadCancelable cache)
    {
        this.skuDatabase = skuDatabase;
        this.source = source;
        this.cache = cache;
    }
    
    public static ThrowingFunction create(SkuDetail skuDatabase, Configuration.ImageSource source, DownloadCancelable cache)
    {
        return new SkuDetailMapper(skuDatabase, source, cache);
    }
    
    @Override
    public Object map(Object object)
    {
        // The input must be a Sku; it is the last argument, after the three fixed ones.
        return SkuCacheStrategyHelper.downloadSkuDetail(skuDatabase, source, cache, (Sku)object);
    }
}
