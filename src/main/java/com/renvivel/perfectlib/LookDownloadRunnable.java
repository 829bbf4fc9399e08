/*
 * Runnable that reports one finished look download by calling LookHandler.countLookDone with the
 * counter, the callback and this item's index.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.atomic.AtomicInteger;

final class LookDownloadRunnable implements Runnable
{
    private final AtomicInteger counter;
    private final LookHandler.DownloadLooksCallback callback;
    private final int index;

    private LookDownloadRunnable(AtomicInteger counter, LookHandler.DownloadLooksCallback callback, int index)
    {
        this.counter = counter;
        this.callback = callback;
        this.index = index;
    }

    public static Runnable create(AtomicInteger counter, LookHandler.DownloadLooksCallback callback, int index)
    {
        return new LookDownloadRunnable(counter, callback, index);
    }

    @Override
    public void run()
    {
        // The counter is passed by reference, so every runnable created with the same
        // AtomicInteger updates one shared count.
        LookHandler.countLookDone(counter, callback, index);
    }
}
