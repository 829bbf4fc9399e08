/*
 * Converts each SkuTreeResponse.SkuItemInfo through a SkuHandler static helper and returns the
 * result; it holds no state, so the single instance can serve any number of streams.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import util.function.ThrowingFunction;

final class SkuResponseMapper implements ThrowingFunction {
    private static final SkuResponseMapper INSTANCE = new SkuResponseMapper();

    private SkuResponseMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object instance) {
        return SkuHandler.access$18100((SkuTreeResponse.SkuItemInfo) instance);
    }
}
