/*
 * Turns each emitted MakeupRecord into the result of LookHandler.downloadLookBatch. The handler,
 * look map, callback, counter, position and result map are fixed at creation. Because the
 * AtomicInteger and the result map are held by reference, mappers created with the same objects
 * share them and see each other's updates.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.functions.Function;

final class LookDownloadMapper2 implements Function {
    private final LookHandler handler;
    private final Map looks;
    private final LookHandler.DownloadLooksCallback callback;
    private final AtomicInteger pending;
    private final int position;
    private final Map results;

    private LookDownloadMapper2(LookHandler handler, Map looks, LookHandler.DownloadLooksCallback callback, AtomicInteger pending, int position, Map results) {
        this.handler = handler;
        this.looks = looks;
        this.callback = callback;
        this.pending = pending;
        this.position = position;
        this.results = results;
    }

    public static Function create(LookHandler handler, Map looks, LookHandler.DownloadLooksCallback callback, AtomicInteger pending, int position, Map results) {
        return new LookDownloadMapper2(handler, looks, callback, pending, position, results);
    }

    @Override
    public Object apply(Object record) {
        return LookHandler.downloadLookBatch(this.handler, this.looks, this.callback, this.pending, this.position, this.results, (MakeupRecord) record);
    }
}
