/*
 * Defers one call to LookHandler.downloadLook until call() runs. Every argument is fixed at
 * creation: the handler, makeup record, cancelable session, look id, result map, callback, counter
 * and index. Nothing happens at construction.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

final class LookDownloadTask implements Callable {
    private final LookHandler handler;
    private final MakeupRecord makeup;
    private final DownloadCancelable session;
    private final String lookId;
    private final Map results;
    private final LookHandler.DownloadLooksCallback callback;
    /**
     * The counter and the results map are held by reference, so tasks built with the same objects
     * see each other's changes. How those objects are used is left to downloadLook.
     */
    private final AtomicInteger counter;
    private final int index;

    private LookDownloadTask(LookHandler handler, MakeupRecord makeup, DownloadCancelable session, String lookId, Map results, LookHandler.DownloadLooksCallback callback, AtomicInteger counter, int index) {
        this.handler = handler;
        this.makeup = makeup;
        this.session = session;
        this.lookId = lookId;
        this.results = results;
        this.callback = callback;
        this.counter = counter;
        this.index = index;
    }

    public static Callable create(LookHandler handler, MakeupRecord makeup, DownloadCancelable session, String lookId, Map results, LookHandler.DownloadLooksCallback callback, AtomicInteger counter, int index) {
        return new LookDownloadTask(handler, makeup, session, lookId, results, callback, counter, index);
    }

    @Override
    public Object call() {
        return LookHandler.downloadLook(this.handler, this.makeup, this.session, this.lookId, this.results, this.callback, this.counter, this.index);
    }
}
