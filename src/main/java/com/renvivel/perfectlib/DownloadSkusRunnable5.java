/*
 * A Runnable that calls SkuHandler.finishDownloadSkus with the captured callback, shared counter
 * and index when run. DownloadSkusTask captures the same three kinds of values but calls
 * startDownloadSkus instead.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class DownloadSkusRunnable5 implements Runnable {
    private final SkuHandler.DownloadSkusCallback callback;
    /**
     * The AtomicInteger instance handed to create, passed on unchanged; every task built with it
     * shares that one counter.
     */
    private final AtomicInteger counter;
    private final int index;

    private DownloadSkusRunnable5(SkuHandler.DownloadSkusCallback callback, AtomicInteger counter, int index) {
        this.callback = callback;
        this.counter = counter;
        this.index = index;
    }

    public static Runnable create(SkuHandler.DownloadSkusCallback callback, AtomicInteger counter, int index) {
        return new DownloadSkusRunnable5(callback, counter, index);
    }

    @Override
    public void run() {
        SkuHandler.finishDownloadSkus(callback, counter, index);
    }
}
