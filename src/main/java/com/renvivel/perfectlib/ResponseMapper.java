/*
 * Shared stateless function that casts each input to SkuTreeResponse.SkuSetEntry and returns what
 * SkuCacheStrategyHelper.extractPayload yields for it; any other input type throws
 * ClassCastException.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import util.function.ThrowingFunction;

final class ResponseMapper implements ThrowingFunction {

    private static final ResponseMapper INSTANCE = new ResponseMapper();

    private ResponseMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return SkuCacheStrategyHelper.extractPayload((SkuTreeResponse.SkuSetEntry) value);
    }
}
