/*
 * Shared IoBiConsumer used as an accumulator: accept casts its first argument to Map and its
 * second to ProductGuidsResponse.ProductGuidEntry, then passes both to
 * ApplyEffectUtility.putProductGuidEntry, one call per entry.
 */
package com.renvivel.perfectlib;

import java.util.Map;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductGuidsResponse;
import util.function.IoBiConsumer;

final class SkuInfoMapConsumer implements IoBiConsumer {
    private static final SkuInfoMapConsumer instance = new SkuInfoMapConsumer();

    private SkuInfoMapConsumer() {
    }

    public static IoBiConsumer getInstance() {
        return instance;
    }

    @Override
    public void accept(Object result, Object item) {
        ApplyEffectUtility.putProductGuidEntry((Map) result, (ProductGuidsResponse.ProductGuidEntry) item);
    }
}
