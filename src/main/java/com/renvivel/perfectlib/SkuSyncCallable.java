/*
 * Defers SkuHandler.syncSkus until call() runs. It passes syncSkus an image download task, a
 * DownloadCancelable, two AtomicInteger counters, a ratio and a SyncServerCallback, all fixed at
 * creation, and returns syncSkus's result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import app.download.ImageDownloader;

final class SkuSyncCallable implements Callable {

    /** Fields */
    private final ImageDownloader.ImageDownloadTask request;
    private final DownloadCancelable context;
    /**
     * The counters are held by reference, so anything syncSkus adds to them is visible to the
     * creator and to any other holder of the same AtomicInteger objects.
     */
    private final AtomicInteger insertedCount;
    private final AtomicInteger updatedCount;
    /**
     * Receives the create parameter named progress and reaches syncSkus unchanged.
     */
    private final double ratio;
    private final SkuHandler.SyncServerCallback callback;

    /** Constructors */
    private SkuSyncCallable(ImageDownloader.ImageDownloadTask request, DownloadCancelable context, AtomicInteger insertedCount, AtomicInteger updatedCount, double ratio, SkuHandler.SyncServerCallback callback) {
        this.request = request;
        this.context = context;
        this.insertedCount = insertedCount;
        this.updatedCount = updatedCount;
        this.ratio = ratio;
        this.callback = callback;
    }

    /** Public */
    public static Callable create(ImageDownloader.ImageDownloadTask request, DownloadCancelable context, AtomicInteger inserted, AtomicInteger updated, double progress, SkuHandler.SyncServerCallback callback) {
        return new SkuSyncCallable(request, context, inserted, updated, progress, callback);
    }

    /** Callable */
    @Override
    public Object call() {
        return SkuHandler.syncSkus(request, context, insertedCount, updatedCount, ratio, callback);
    }
}
