/*
 * Runnable that, when run, reports one sync progress step through SkuHandler.reportSyncProgress.
 * The progress and total values are copied at creation, while the counter is shared by reference.
 * Each task therefore posts a fixed progress and total, but the counter value it passes is
 * whatever the counter holds when run executes.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class SyncProgressTask implements Runnable
{
    private final SkuHandler.SyncServerCallback callback;
    private final double progress;
    private final double total;
    private final AtomicInteger counter;

    private SyncProgressTask(
            final SkuHandler.SyncServerCallback callback,
            final double progress,
            final double total,
            final AtomicInteger counter)
    {
        this.callback = callback;
        this.progress = progress;
        this.total = total;
        this.counter = counter;
    }

    public static Runnable create(
            final SkuHandler.SyncServerCallback callback,
            final double progress,
            final double total,
            final AtomicInteger counter)
    {
        return new SyncProgressTask(callback, progress, total, counter);
    }

    @Override
    public void run()
    {
        SkuHandler.reportSyncProgress(callback, progress, total, counter);
    }
}
