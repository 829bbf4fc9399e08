/*
 * Defers SkuHandler.access$18600 until run(), with its three arguments fixed at creation: a
 * DownloadSkuSetsCallback, a shared AtomicInteger and an int count.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class DownloadSkuSetsRunnable implements Runnable {
    private final SkuHandler.DownloadSkuSetsCallback callback;
    private final int count;
    /**
     * Held by reference, not copied, so any increment made by other tasks sharing this counter is
     * visible when run() fires; count stays fixed.
     */
    private final AtomicInteger counter;

    private DownloadSkuSetsRunnable(SkuHandler.DownloadSkuSetsCallback downloadSkuSetsCallback, AtomicInteger counter, int count) {
        this.callback = downloadSkuSetsCallback;
        this.counter = counter;
        this.count = count;
    }

    public static Runnable create(SkuHandler.DownloadSkuSetsCallback downloadSkuSetsCallback, AtomicInteger counter, int count) {
        return new DownloadSkuSetsRunnable(downloadSkuSetsCallback, counter, count);
    }

    @Override
    public void run() {
        SkuHandler.access$18600(this.callback, this.counter, this.count);
    }
}
