/*
 * An IoBiConsumer that forwards a HashMap and a SkuDetail, together with a SkuHandler, a taskRetry
 * flag and a Map captured at creation, to SkuHandler.collectSkuInfo.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import java.util.HashMap;
import java.util.Map;
import util.function.IoBiConsumer;

final class SkuMapBiConsumer implements IoBiConsumer {
    /** Fields */
    private final SkuHandler handler;
    private final boolean taskRetry;
    private final Map skuOwnerGroupMap;

    /** Constructors */
    private SkuMapBiConsumer(SkuHandler handler, boolean taskRetry, Map skuOwnerGroupMap) {
        this.handler = handler;
        this.taskRetry = taskRetry;
        this.skuOwnerGroupMap = skuOwnerGroupMap;
    }

    /** Public */
    public static IoBiConsumer create(SkuHandler handler, boolean taskRetry, Map skuOwnerGroupMap) {
        return new SkuMapBiConsumer(handler, taskRetry, skuOwnerGroupMap);
    }

    @Override
    public void accept(Object context, Object item) {
        // The first argument must be the HashMap and the second the SkuDetail; passing them the
        // other way round fails with ClassCastException.
        SkuHandler.collectSkuInfo(handler, taskRetry, skuOwnerGroupMap, (HashMap) context, (SkuDetail) item);
    }
}
