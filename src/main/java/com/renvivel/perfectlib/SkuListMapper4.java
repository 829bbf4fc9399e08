/*
 * ThrowingFunction that captures a SkuListResponse and maps each incoming List to the result of
 * ApplyRecorder.collectSkus for that response and list.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuListResponse;

import java.util.List;
import util.function.ThrowingFunction;

final class SkuListMapper4 implements ThrowingFunction {
    private final SkuListResponse sku;

    private SkuListMapper4(SkuListResponse sku) {
        this.sku = sku;
    }

    public static ThrowingFunction create(SkuListResponse sku) {
        return new SkuListMapper4(sku);
    }

    @Override
    public Object map(Object skus) {
        return ApplyRecorder.collectSkus(sku, (List) skus);
    }
}
