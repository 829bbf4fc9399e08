/*
 * A Runnable that calls SkuHandler.startDownloadSkus with the captured callback, shared counter
 * and index when run. DownloadSkusRunnable5 holds the same three kinds of values but calls
 * finishDownloadSkus instead.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class DownloadSkusTask implements Runnable {
    private final SkuHandler.DownloadSkusCallback callback;
    /**
     * The AtomicInteger instance handed to create, passed on unchanged; every task built with it
     * shares that one counter.
     */
    private final AtomicInteger counter;
    private final int index;

    private DownloadSkusTask(SkuHandler.DownloadSkusCallback callback, AtomicInteger counter, int index) {
        this.callback = callback;
        this.counter = counter;
        this.index = index;
    }

    public static Runnable create(SkuHandler.DownloadSkusCallback callback, AtomicInteger counter, int index) {
        return new DownloadSkusTask(callback, counter, index);
    }

    @Override
    public void run() {
        SkuHandler.startDownloadSkus(callback, counter, index);
    }
}
