/*
 * Consumes each emitted String by calling SkuHandler.downloadSkuResult with ten values fixed at
 * creation plus that string. The shared pieces are held by reference, so consumers built around
 * the same pending counter and maps act on the same objects. The consumer returns nothing, and any
 * outcome is left to downloadSkuResult and the callback.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.functions.Consumer;

final class SkuDownloadConsumer implements Consumer {
    private final SkuHandler handler;
    private final DownloadCancelable session;
    private final SkuDataForProtocol repository;
    private final SkuDataForProtocol.SkuSource request;
    private final Map skus;
    private final AtomicInteger pending;
    private final Map results;
    /**
     * sync and index are copied at creation, so later changes to the caller's variables do not
     * reach this consumer.
     */
    private final boolean sync;
    private final SkuHandler.DownloadSkusCallback callback;
    private final int index;

    private SkuDownloadConsumer(SkuHandler handler2, DownloadCancelable session2, SkuDataForProtocol repository2, SkuDataForProtocol.SkuSource request2, Map skus2, AtomicInteger pending2, Map results2, boolean sync2, SkuHandler.DownloadSkusCallback callback2, int index2) {
        this.handler = handler2;
        this.session = session2;
        this.repository = repository2;
        this.request = request2;
        this.skus = skus2;
        this.pending = pending2;
        this.results = results2;
        this.sync = sync2;
        this.callback = callback2;
        this.index = index2;
    }

    public static Consumer create(SkuHandler handler2, DownloadCancelable session2, SkuDataForProtocol repository2, SkuDataForProtocol.SkuSource request2, Map skus2, AtomicInteger pending2, Map results2, boolean sync2, SkuHandler.DownloadSkusCallback callback2, int index2) {
        return new SkuDownloadConsumer(handler2, session2, repository2, request2, skus2, pending2, results2, sync2, callback2, index2);
    }

    @Override
    public void accept(Object str) {
        SkuHandler.downloadSkuResult(this.handler, this.session, this.repository, this.request, this.skus, this.pending, this.results, this.sync, this.callback, this.index, (String) str);
    }
}
