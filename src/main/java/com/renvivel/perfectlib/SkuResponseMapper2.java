/*
 * Stateless Guava Function, used through one shared instance, that casts each input to
 * SkuTreeResponse.SkuItemInfo and returns SkuHandler.access$11800 applied to it.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;

final class SkuResponseMapper2 implements Function {
    private SkuResponseMapper2() { }

    private static final SkuResponseMapper2 INSTANCE = new SkuResponseMapper2();

    @Override
    public Object apply(final Object input) {
        return SkuHandler.access$11800((SkuTreeResponse.SkuItemInfo)input);
    }

    public static Function getInstance() {
        return INSTANCE;
    }
}
