/*
 * Shared, stateless Function that maps each ProductGuidsResponse to what
 * ApplyEffectUtility.extractProductGuids returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductGuidsResponse;
import io.reactivex.functions.Function;

final class SkuTransformer implements Function {
    private static final SkuTransformer INSTANCE = new SkuTransformer();

    private SkuTransformer() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object response) {
        return ApplyEffectUtility.extractProductGuids((ProductGuidsResponse) response);
    }
}
