/*
 * Shared stateless function that casts each input to SkuSetItem and returns its SKU guid; inputs
 * of any other type throw ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetItem;
import util.function.ThrowingFunction;

final class SkuSetIdExtractor implements ThrowingFunction {

    private static final SkuSetIdExtractor INSTANCE = new SkuSetIdExtractor();

    private SkuSetIdExtractor() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return ((SkuSetItem) value).getSkuGuid();
    }
}
