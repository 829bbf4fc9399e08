/*
 * ThrowingFunction that captures a SkuHandler, a DownloadCancelable, a double value and a
 * SyncServerCallback, and maps each incoming List of records through SkuHandler.syncSkus with
 * them.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import java.util.List;
import util.function.ThrowingFunction;

final class SkuSyncFunction2 implements ThrowingFunction {
    private final SkuHandler handler;
    private final DownloadCancelable source;
    private final double value;
    private final SkuHandler.SyncServerCallback callback;

    private SkuSyncFunction2(SkuHandler handler, DownloadCancelable source, double value, SkuHandler.SyncServerCallback callback) {
        this.handler = handler;
        this.source = source;
        this.value = value;
        this.callback = callback;
    }

    public static ThrowingFunction create(SkuHandler handler, DownloadCancelable source, double value, SkuHandler.SyncServerCallback callback) {
        return new SkuSyncFunction2(handler, source, value, callback);
    }

    @Override
    public Object map(Object records) {
        // The four captured values are fixed at creation, so every call uses the same source,
        // value and callback, and only the records list changes.
        return SkuHandler.syncSkus(handler, source, value, callback, (List) records);
    }
}
