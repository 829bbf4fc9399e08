/*
 * Extracts the SKU GUID from each SkuItemRow it receives, returning getSkuGuid's value directly.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuItemRow;
import util.function.ThrowingFunction;

final class SkuItemIdMapper implements ThrowingFunction {
    private static final SkuItemIdMapper INSTANCE = new SkuItemIdMapper();

    private SkuItemIdMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object instance) {
        // A non-SkuItemRow input throws ClassCastException, and a null input throws
        // NullPointerException on the getter call.
        return ((SkuItemRow) instance).getSkuGuid();
    }
}
