/*
 * Maps an android.util.Pair to SkuHandler.resolvePairSku's result, passing along a Map held by
 * reference. resolvePairSku therefore sees the map's contents as they are when map runs, not as
 * they were at creation.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import java.util.Map;
import util.function.ThrowingFunction;

final class PairSkuFunction implements ThrowingFunction {

    private final Map skuMap;

    private PairSkuFunction(Map skuMap) {
        this.skuMap = skuMap;
    }

    public static ThrowingFunction create(Map skuMap) {
        return new PairSkuFunction(skuMap);
    }

    @Override
    public Object map(Object value) {
        return SkuHandler.resolvePairSku(skuMap, (Pair) value);
    }
}
