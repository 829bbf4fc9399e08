package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import holder.Mapper;

/**
 * Stateless Mapper from SkuTreeResponse.SkuItemInfo to toSkuResponse; one shared instance, and
 * input of another type fails the cast.
 */
final class SkuResponseFunction implements Mapper {
    private static final SkuResponseFunction INSTANCE = new SkuResponseFunction();

    private SkuResponseFunction() {
    }

    public static Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return SkuHandler.toSkuResponse((SkuTreeResponse.SkuItemInfo) o);
    }
}
