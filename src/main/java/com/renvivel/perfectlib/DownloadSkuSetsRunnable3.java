/*
 * Runnable that holds one DownloadSkuSetsCallback and calls SkuHandler.downloadQueued with it when
 * run, so the caller can hand the queued download to an executor; each run repeats the call.
 */
package com.renvivel.perfectlib;

final class DownloadSkuSetsRunnable3 implements Runnable
{
    private final SkuHandler.DownloadSkuSetsCallback callback;

    private DownloadSkuSetsRunnable3(final SkuHandler.DownloadSkuSetsCallback callback)
    {
        this.callback = callback;
    }

    public static Runnable create(final SkuHandler.DownloadSkuSetsCallback callback)
    {
        return new DownloadSkuSetsRunnable3(callback);
    }

    @Override
    public void run()
    {
        SkuHandler.downloadQueued(this.callback);
    }
}
