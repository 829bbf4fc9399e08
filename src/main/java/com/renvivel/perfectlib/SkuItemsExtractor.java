/*
 * Shared typed ThrowingFunction from Sku to SkuDetail that returns sku.toBuilder(); a null Sku
 * throws NullPointerException because the method is called on it directly.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import util.function.ThrowingFunction;

final class SkuItemsExtractor implements ThrowingFunction<Sku, SkuDetail> {
    private SkuItemsExtractor() {}

    private static final SkuItemsExtractor instance = new SkuItemsExtractor();

    public static ThrowingFunction<Sku, SkuDetail> getInstance() {
        return instance;
    }

    @Override public SkuDetail map(Sku sku) {
        return sku.toBuilder();
    }
}
