/*
 * Shares one converter that turns raw text into a SkuListResponse. Any failure, checked ones
 * included, is rethrown as a runtime exception through ExceptionUtils.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import app.prefs.ExceptionUtils;
import app.download2.ResponseConverter;

final class SkuListResponseParserFactory implements ResponseConverter {
    private static final SkuListResponseParserFactory INSTANCE = new SkuListResponseParserFactory();

    private SkuListResponseParserFactory() { // singleton
    }

    public static ResponseConverter getInstance() {
        return INSTANCE;
    }


    @Override
    public Object parse(final String rawJson) {
        try {
            // A non-OK status does not throw here; it yields a response whose getSkus is null.
            return new SkuListResponse(rawJson);
        } catch (final Throwable e) {
            throw ExceptionUtils.asRuntimeException(e);
        }
    }
}
