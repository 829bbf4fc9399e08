/*
 * Callable that runs one SKU sync through SkuHandler.syncSkus with a bound session, SKU list,
 * cache, counter and sync callback. The list, cache and AtomicInteger are held by reference.
 * Several callables built from the same objects therefore work on shared state and one shared
 * count. When the callable is submitted to an executor, the sync's result or exception comes back
 * through the Future.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

final class SkuSyncCallable2 implements Callable
{
    private final DownloadCancelable session;
    private final List skus;
    private final Map cache;
    private final AtomicInteger counter;
    private final SkuHandler.SyncServerCallback callback;

    private SkuSyncCallable2(
            final DownloadCancelable session,
            final List skus,
            final Map cache,
            final AtomicInteger counter,
            final SkuHandler.SyncServerCallback callback)
    {
        this.session = session;
        this.skus = skus;
        this.cache = cache;
        this.counter = counter;
        this.callback = callback;
    }

    public static Callable create(
            final DownloadCancelable session,
            final List skus,
            final Map cache,
            final AtomicInteger counter,
            final SkuHandler.SyncServerCallback callback)
    {
        return new SkuSyncCallable2(session, skus, cache, counter, callback);
    }

    @Override
    public Object call() throws Exception
    {
        return SkuHandler.syncSkus(session, skus, cache, counter, callback);
    }

}
