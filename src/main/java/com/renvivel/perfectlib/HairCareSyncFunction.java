/*
 * Holds the arguments of one hair-care sync step and, for each List emitted into it, returns
 * HairCareSurvey.access$9200 applied to those arguments plus the list. The flag, cancelable,
 * product query, map, counter, count and SyncServerCallback are set once, and the list is the only
 * input that changes per call.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.renvivel.perfectlib.internal.DownloadCancelable;

final class HairCareSyncFunction implements util.function.ThrowingFunction {
    private final boolean flag;
    private final projection.ProductQuery query;
    private final Map map;
    private final DownloadCancelable cancelable;
    /**
     * Held by reference, so each call sees any count made by another holder of this AtomicInteger.
     */
    private final AtomicInteger counter;
    private final int count;
    private final HairCareSurvey.SyncServerCallback callback;

    private HairCareSyncFunction(boolean flag, DownloadCancelable downloadCancelable, projection.ProductQuery productQuery, Map map, AtomicInteger counter, int count, HairCareSurvey.SyncServerCallback syncServerCallback) {
        this.flag = flag;
        this.cancelable = downloadCancelable;
        this.query = productQuery;
        this.map = map;
        this.counter = counter;
        this.count = count;
        this.callback = syncServerCallback;
    }

    public static util.function.ThrowingFunction create(boolean flag, DownloadCancelable downloadCancelable, projection.ProductQuery productQuery, Map map, AtomicInteger counter, int count, HairCareSurvey.SyncServerCallback syncServerCallback) {
        return new HairCareSyncFunction(flag, downloadCancelable, productQuery, map, counter, count, syncServerCallback);
    }

    @Override
    public Object map(Object obj) {
        // The argument order must match the parameters of access$9200. The list is cast raw, so
        // its element type is not checked here.
        return HairCareSurvey.access$9200(this.flag, this.cancelable, this.query, this.map, this.counter, this.count, this.callback, (List) obj);
    }
}
