/*
 * Mapping function bound to one DownloadCancelable; each SkuSource it receives is passed with that
 * cancel handle to SkuHandler.access$20700, and the returned value is the mapped result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class SkuErrorMapper2 implements ThrowingFunction {
    private final DownloadCancelable cancelable;

    private SkuErrorMapper2(final DownloadCancelable cancelable) {
        this.cancelable = cancelable;
    }

    public static ThrowingFunction create(DownloadCancelable cancelable) {
        return new SkuErrorMapper2(cancelable);
    }

    @Override
    public Object map(final Object input) {
        return SkuHandler.access$20700(this.cancelable, (SkuDataForProtocol.SkuSource) input);
    }
}
