/*
 * Maps each emitted List through SkuHandler.processSkuList, passing seven values fixed at creation
 * ahead of it: the cancelable session, the SKU list, two AtomicInteger counters, an index, a sync
 * callback and a double threshold. The counters are held by reference, so mappers built with the
 * same objects share their counts.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.functions.Function;

final class SkuListMapper2 implements Function {
    private final DownloadCancelable session;
    private final List skus;
    private final AtomicInteger pending;
    private final int index;
    private final SkuHandler.SyncServerCallback callback;
    private final AtomicInteger counter;
    /**
     * Stored as a double and passed on unchanged. This class neither checks nor converts it.
     */
    private final double threshold;

    private SkuListMapper2(DownloadCancelable session2, List skus2, AtomicInteger pending2, int index2, SkuHandler.SyncServerCallback callback2, AtomicInteger counter2, double threshold2) {
        this.session = session2;
        this.skus = skus2;
        this.pending = pending2;
        this.index = index2;
        this.callback = callback2;
        this.counter = counter2;
        this.threshold = threshold2;
    }

    public static Function create(DownloadCancelable session2, List skus2, AtomicInteger pending2, int index2, SkuHandler.SyncServerCallback callback2, AtomicInteger counter2, double threshold2) {
        return new SkuListMapper2(session2, skus2, pending2, index2, callback2, counter2, threshold2);
    }

    @Override
    public Object apply(Object list) {
        return SkuHandler.processSkuList(this.session, this.skus, this.pending, this.index, this.callback, this.counter, this.threshold, (List) list);
    }
}
