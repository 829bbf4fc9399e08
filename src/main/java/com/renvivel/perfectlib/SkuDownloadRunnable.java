/*
 * Runnable that calls SkuHandler.checkDownloadProgress with the callback, the shared AtomicInteger
 * and the total fixed at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SkuDownloadRunnable implements Runnable {
    private final SkuHandler.DownloadSkusCallback callback;
    /**
     * The counter is held by reference, so runnables built with the same AtomicInteger see each
     * other's updates; total stays fixed per instance.
     */
    private final AtomicInteger counter;
    private final int total;

    private SkuDownloadRunnable(SkuHandler.DownloadSkusCallback callback, AtomicInteger counter, int total) {
        this.callback = callback;
        this.counter = counter;
        this.total = total;
    }

    public static Runnable create(SkuHandler.DownloadSkusCallback callback, AtomicInteger counter, int total) {
        return new SkuDownloadRunnable(callback, counter, total);
    }

    @Override
    public void run() {
        SkuHandler.checkDownloadProgress(callback, counter, total);
    }
}
