package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import util.function.ThrowingFunction;

final class SkuItemsExtractor implements ThrowingFunction {
    private SkuItemsExtractor() {}

    private static final SkuItemsExtractor instance = new SkuItemsExtractor();

    public static ThrowingFunction getInstance() {
        return instance;
    }

    /**
     * Maps each Sku to the builder from its toBuilder; non-Sku input throws ClassCastException.
     */
    @Override public Object map(Object sku) {
        return ((Sku) sku).toBuilder();
    }
}
