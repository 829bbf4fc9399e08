/*
 * Function that binds a cache and two index maps and, for each incoming String SKU id, returns
 * SkuHandler.mapSkuId's result for those four arguments.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import util.function.ThrowingFunction;

final class SkuMapper implements ThrowingFunction {

    /**
     * All three maps are held by reference, not copied, so each lookup sees entries that other
     * code adds after this mapper is created.
     */
    private final ConcurrentHashMap cache;
    private final Map skuIndex;
    private final Map guidIndex;

    private SkuMapper(ConcurrentHashMap cache, Map skuIndex, Map guidIndex) {
        this.cache = cache;
        this.skuIndex = skuIndex;
        this.guidIndex = guidIndex;
    }

    public static ThrowingFunction create(ConcurrentHashMap cache, Map skuIndex, Map guidIndex) {
        return new SkuMapper(cache, skuIndex, guidIndex);
    }

    @Override
    public Object map(Object value) {
        return SkuHandler.mapSkuId(cache, skuIndex, guidIndex, (String) value);
    }
}
