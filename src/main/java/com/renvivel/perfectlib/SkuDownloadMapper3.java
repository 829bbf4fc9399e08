/*
 * Error-mapping function for a SKU download batch. It captures the cancel handle, source, SKU
 * data, SKU and status maps, shared progress counter, callback and batch total, and when a
 * Throwable reaches it, returns whatever SkuHandler.access$17300 makes of that error in this
 * context. The maps and the AtomicInteger are held by reference, so mappers built over one batch
 * with the same objects would share one counter and the same maps.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class SkuDownloadMapper3 implements ThrowingFunction {
    private final DownloadCancelable cancelable;
    private final SkuDataForProtocol.SkuSource source;
    private final SkuDataForProtocol data;
    private final Map skuMap;
    private final AtomicInteger counter;
    private final Map statusMap;
    private final SkuHandler.DownloadSkusCallback callback;
    /**
     * This value is fixed at creation, unlike the counter, which other holders of the same
     * AtomicInteger can change.
     */
    private final int total;

    private SkuDownloadMapper3(
            final DownloadCancelable cancelable,
            final SkuDataForProtocol.SkuSource source,
            final SkuDataForProtocol data,
            final Map skuMap,
            final AtomicInteger counter,
            final Map statusMap,
            final SkuHandler.DownloadSkusCallback callback,
            final int total) {
        this.cancelable = cancelable;
        this.source = source;
        this.data = data;
        this.skuMap = skuMap;
        this.counter = counter;
        this.statusMap = statusMap;
        this.callback = callback;
        this.total = total;
    }

    public static ThrowingFunction create(DownloadCancelable
                                                            cancelable, SkuDataForProtocol.SkuSource source, SkuDataForProtocol data, Map skuMap, AtomicInteger counter, Map statusMap, SkuHandler.DownloadSkusCallback callback, int total) {
        return new SkuDownloadMapper3(cancelable, source, data, skuMap, counter, statusMap, callback, total);
    }

    @Override
    public Object map(final Object error) {
        // The input is the failure, not a value; a non-Throwable input throws ClassCastException.
        return SkuHandler.access$17300(this.cancelable, this.source, this.data, this.skuMap, this.counter, this.statusMap, this.callback,
                this.total, (Throwable) error);
    }
}
