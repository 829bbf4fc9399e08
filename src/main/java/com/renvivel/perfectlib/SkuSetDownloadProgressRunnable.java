/*
 * Runnable that reports SKU-set download progress by calling SkuHandler.reportDownloadProgress
 * with a callback, a shared AtomicInteger and a count fixed at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuSetDownloadProgressRunnable implements Runnable {

    private final SkuHandler.DownloadSkuSetsCallback callback;

    /**
     * Only the reference is stored, so several runnables can share one counter, and each run sees
     * its current value, not a copy taken at creation.
     */
    private final AtomicInteger counter;

    private final int count;

    private SkuSetDownloadProgressRunnable(SkuHandler.DownloadSkuSetsCallback downloadSkuSetsCallback, AtomicInteger atomicInteger, int count) {
        this.callback = downloadSkuSetsCallback;
        this.counter = atomicInteger;
        this.count = count;
    }

    public static Runnable create(SkuHandler.DownloadSkuSetsCallback downloadSkuSetsCallback, AtomicInteger atomicInteger, int count) {
        return new SkuSetDownloadProgressRunnable(downloadSkuSetsCallback, atomicInteger, count);
    }

    @Override // java.lang.Runnable
    public void run() {
        SkuHandler.reportDownloadProgress(this.callback, this.counter, this.count);
    }
}
