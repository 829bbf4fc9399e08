/*
 * Singleton mapper that passes a List to SkuSetData.SkuSetUnit.fetchSkuSetsInBatches and returns
 * that call's result unchanged.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class ListTransformer implements ThrowingFunction {
    private static final ListTransformer INSTANCE = new ListTransformer();

    private ListTransformer() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return SkuSetData.SkuSetUnit.fetchSkuSetsInBatches((List) o);
    }
}
