/*
 * Runnable that forwards a DownloadSkusCallback, a shared AtomicInteger and an int to
 * SkuHandler.access$17200 each time it runs; nothing is computed here.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class DownloadSkusRunner implements Runnable {
    private final SkuHandler.DownloadSkusCallback callback;
    private final AtomicInteger pending;
    private final int count;

    /**
     * The parameter count is stored as pending and maxCount as count, so the names shift between
     * the constructor and the fields.
     */
    private DownloadSkusRunner(SkuHandler.DownloadSkusCallback callback, AtomicInteger count, int maxCount) {
        this.callback = callback;
        this.pending = count;
        this.count = maxCount;
    }

    public static Runnable create(SkuHandler.DownloadSkusCallback callback, AtomicInteger count, int maxCount) {
        return new DownloadSkusRunner(callback, count, maxCount);
    }

    @Override
    public void run() {
        SkuHandler.access$17200(callback, pending, count);
    }
}
