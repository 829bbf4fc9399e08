/*
 * Stateless RxJava Function shared through a single instance: it casts each input to
 * SkuTreeResponse and returns its payloads as the mapped value.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import io.reactivex.functions.Function;

final class ResponseBodyMapper2 implements Function {
    private ResponseBodyMapper2() { }

    private static final ResponseBodyMapper2 INSTANCE = new ResponseBodyMapper2();

    @Override
    public Object apply(final Object input) {
        return ((SkuTreeResponse)input).getPayloads();
    }

    public static Function getInstance() {
        return INSTANCE;
    }
}
