package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import com.google.common.base.Function;

/**
 * Stateless Function from SkuTreeResponse.SkuItemInfo to toSkuResponse; one shared instance, and
 * input of another type fails the cast.
 */
final class SkuResponseFunction implements Function {
    private static final SkuResponseFunction INSTANCE = new SkuResponseFunction();

    private SkuResponseFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return SkuHandler.toSkuResponse((SkuTreeResponse.SkuItemInfo) o);
    }
}
