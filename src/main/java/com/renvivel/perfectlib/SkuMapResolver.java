/*
 * ThrowingFunction that resolves each Sku with SkuHandler.resolveSku, passing the skuById and
 * skuSetById maps captured at creation; the maps are held by reference, so later changes to them
 * affect later calls.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import java.util.Map;
import util.function.ThrowingFunction;

final class SkuMapResolver implements ThrowingFunction {
    private final Map skuById;

    private final Map skuSetById;

    private SkuMapResolver(Map skuById, Map skuSetById) {
        this.skuById = skuById;
        this.skuSetById = skuSetById;
    }

    public static ThrowingFunction create(Map skuById, Map skuSetById) {
        return new SkuMapResolver(skuById, skuSetById);
    }

    @Override public Object map(Object sku) {
        return SkuHandler.resolveSku(skuById, skuSetById, (Sku) sku);
    }
}
