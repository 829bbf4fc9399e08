package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;

/**
 * Stateless mapper from a SkuTreeResponse to its payloads; any other input type fails the cast.
 */
final class ResponseBodyMapper2 implements bk.g_2 {
    private ResponseBodyMapper2() { }

    private static final ResponseBodyMapper2 INSTANCE = new ResponseBodyMapper2();

    @Override
    public Object a(final Object input) {
        return ((SkuTreeResponse)input).getPayloads();
    }

    public static bk.g_2 getInstance() {
        return INSTANCE;
    }
}
