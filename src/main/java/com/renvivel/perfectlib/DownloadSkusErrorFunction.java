/*
 * Turns a failure into a value for an error-handling mapping step: the Throwable input, together
 * with the captured list, counter, map, callback and index, goes to
 * SkuHandler.handleDownloadSkusError, and its return becomes the mapped result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import util.function.ThrowingFunction;

final class DownloadSkusErrorFunction implements ThrowingFunction {
    private final List skus;
    private final AtomicInteger remaining;
    private final Map skuMap;
    private final SkuHandler.DownloadSkusCallback callback;
    private final int index;

    private DownloadSkusErrorFunction(List skus, AtomicInteger remaining, Map skuMap, SkuHandler.DownloadSkusCallback callback, int index) {
        this.skus = skus;
        this.remaining = remaining;
        this.skuMap = skuMap;
        this.callback = callback;
        this.index = index;
    }

    public static ThrowingFunction createDownloadSkusErrorFunction(List skus, AtomicInteger remaining, Map skuMap, SkuHandler.DownloadSkusCallback callback, int index) {
        return new DownloadSkusErrorFunction(skus, remaining, skuMap, callback, index);
    }

    @Override
    public Object map(Object arg) {
        // The argument must be a Throwable, and the list, map and AtomicInteger are held by
        // reference, so changes made to them elsewhere before this runs are seen here.
        return SkuHandler.handleDownloadSkusError(skus, remaining, skuMap, callback, index, (Throwable) arg);
    }
}
