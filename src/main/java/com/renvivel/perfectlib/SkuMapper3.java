/*
 * Guava Function over SkuDigestResponse.SkuGuidEntry values that returns what a SkuHandler static
 * helper produces for each entry; being stateless, one instance is shared.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuDigestResponse;
import com.google.common.base.Function;

final class SkuMapper3 implements Function {
    private static final SkuMapper3 INSTANCE = new SkuMapper3();

    private SkuMapper3() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object instance) {
        return SkuHandler.access$17900((SkuDigestResponse.SkuGuidEntry) instance);
    }
}
