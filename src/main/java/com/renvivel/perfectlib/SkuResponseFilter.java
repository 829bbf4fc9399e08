/*
 * Shared, stateless Predicate that keeps a SkuSetInfo in the stream only when
 * SkuHandler.isSkuResponseValid returns true for it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import io.reactivex.functions.Predicate;

final class SkuResponseFilter implements Predicate {
    private static final SkuResponseFilter INSTANCE = new SkuResponseFilter();

    private SkuResponseFilter() {
    }

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object skuSetInfo) {
        return SkuHandler.isSkuResponseValid((SkuTreeResponse.SkuSetInfo) skuSetInfo);
    }
}
