/*
 * Defers a call to SkuHandler.handleDownloadSkuSets until run, passing the captured callback,
 * AtomicInteger and index unchanged. The AtomicInteger is the same object given to the factory, so
 * runnables built with one counter all hand that one counter on.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class DownloadSkuSetsRunnable2 implements Runnable {
    private final SkuHandler.DownloadSkuSetsCallback callback;
    private final AtomicInteger remaining;
    private final int index;

    private DownloadSkuSetsRunnable2(SkuHandler.DownloadSkuSetsCallback callback, AtomicInteger remaining, int index) {
        this.callback = callback;
        this.remaining = remaining;
        this.index = index;
    }

    public static Runnable createDownloadSkuSetsRunnable(SkuHandler.DownloadSkuSetsCallback callback, AtomicInteger remaining, int index) {
        return new DownloadSkuSetsRunnable2(callback, remaining, index);
    }

    @Override
    public void run() {
        SkuHandler.handleDownloadSkuSets(callback, remaining, index);
    }
}
