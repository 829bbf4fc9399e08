/*
 * Runnable that calls SkuHandler.downloadNextSku with a callback, a counter and an index, all
 * fixed when the runnable is created.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class DownloadSkusRunnable implements Runnable {

    private final SkuHandler.DownloadSkusCallback callback;
    /**
     * The reference is kept, not copied, so changes made through this AtomicInteger are seen by
     * every holder of the same counter; only index is a per-instance value.
     */
    private final AtomicInteger counter;
    private final int index;

    private DownloadSkusRunnable(SkuHandler.DownloadSkusCallback callback, AtomicInteger counter, int index) {
        this.callback = callback;
        this.counter = counter;
        this.index = index;
    }

    public static Runnable create(SkuHandler.DownloadSkusCallback callback, AtomicInteger counter, int index) {
        return new DownloadSkusRunnable(callback, counter, index);
    }

    @Override
    public void run() {
        SkuHandler.downloadNextSku(callback, counter, index);
    }
}
