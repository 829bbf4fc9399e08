/*
 * Binds a LookHandler and the state of one look download (cancelable, map, callback, shared
 * counter and total count). Each MakeupRecord flowing through a pipeline is then mapped by
 * LookHandler.access$9000 with the same context.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

final class LookDownloadFunction implements util.function.ThrowingFunction {
    private final Map map;
    private final DownloadCancelable cancelable;
    private final int count;
    /**
     * Shared by reference with the creator and with other tasks, so any update made while handling
     * one record is visible when the next is mapped.
     */
    private final AtomicInteger counter;
    private final LookHandler lookHandler;
    private final LookHandler.DownloadLooksCallback callback;

    private LookDownloadFunction(LookHandler lookHandler, DownloadCancelable downloadCancelable, Map map, LookHandler.DownloadLooksCallback downloadLooksCallback, AtomicInteger counter, int count) {
        this.lookHandler = lookHandler;
        this.cancelable = downloadCancelable;
        this.map = map;
        this.callback = downloadLooksCallback;
        this.counter = counter;
        this.count = count;
    }

    public static util.function.ThrowingFunction create(LookHandler lookHandler, DownloadCancelable downloadCancelable, Map map, LookHandler.DownloadLooksCallback downloadLooksCallback, AtomicInteger counter, int count) {
        return new LookDownloadFunction(lookHandler, downloadCancelable, map, downloadLooksCallback, counter, count);
    }

    @Override
    public Object map(Object obj) {
        // A non-MakeupRecord input throws ClassCastException; the record is always passed last,
        // after the six captured values.
        return LookHandler.access$9000(this.lookHandler, this.cancelable, this.map, this.callback, this.counter, this.count, (MakeupRecord) obj);
    }
}
