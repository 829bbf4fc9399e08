/*
 * Runnable that holds a download callback, a shared counter and a total, and passes all three to
 * SkuHandler.downloadQueued when run, so the download can be queued on an executor.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class DownloadSkusRunnable3 implements Runnable
{
    private final SkuHandler.DownloadSkusCallback callback;
    /**
     * The same AtomicInteger can be shared by several tasks, so progress counted in downloadQueued
     * is seen across threads; this class only hands it on and never changes it.
     */
    private final AtomicInteger counter;
    /**
     * Captured at creation and never updated here, so it stays fixed even if the counter moves
     * past it.
     */
    private final int total;

    private DownloadSkusRunnable3(final SkuHandler.DownloadSkusCallback callback, final AtomicInteger counter, final int total)
    {
        this.callback = callback;
        this.counter = counter;
        this.total = total;
    }

    public static Runnable create(final SkuHandler.DownloadSkusCallback callback, final AtomicInteger counter, final int total)
    {
        return new DownloadSkusRunnable3(callback, counter, total);
    }

    @Override
    public void run()
    {
        SkuHandler.downloadQueued(this.callback, this.counter, this.total);
    }
}
