/*
 * Maps each String through SkuHandler.lookupSku, paired with a SkuHandler and a DownloadCancelable
 * fixed at creation; the mapped value is lookupSku's result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class SkuLookupFunction implements ThrowingFunction {
    private SkuLookupFunction(SkuHandler handler, DownloadCancelable context) {
        this.handler = handler;
        this.context = context;
    }

    public static ThrowingFunction create(SkuHandler handler, DownloadCancelable context) {
        return new SkuLookupFunction(handler, context);
    }

    private final SkuHandler handler;
    private final DownloadCancelable context;

    @Override
    public Object map(Object t) {
        // An input that is not a String fails with ClassCastException before lookupSku runs.
        return SkuHandler.lookupSku(handler, context, (String) t);
    }

}
