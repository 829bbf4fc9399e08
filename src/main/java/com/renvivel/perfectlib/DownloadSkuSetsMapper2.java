/*
 * Function that carries the state of one SKU-set download and, when applied to a
 * ConcurrentHashMap, passes that map with the state to SkuHandler.downloadSkuSets. The lists,
 * maps, counter and session are held by reference, not copied. Several mappers built from the same
 * objects therefore share and update one set of progress and results. Arguments flow through
 * create and the constructor in the same order that downloadSkuSets expects.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import util.function.ThrowingFunction;

final class DownloadSkuSetsMapper2 implements ThrowingFunction
{
    private final SkuHandler handler;
    private final List skuList;
    private final Map skuMap;
    private final SkuHandler.DownloadSkuSetsCallback callback;
    /**
     * This is held by reference, so any change made through it is seen by every holder of the same
     * AtomicInteger.
     */
    private final AtomicInteger counter;
    /**
     * This is copied by value at creation, so it does not follow later changes by the caller.
     */
    private final int total;
    private final DownloadCancelable session;
    private final boolean force;
    private final Map cache;

    private DownloadSkuSetsMapper2(
            SkuHandler handler,
            List skuList,
            Map skuMap,
            SkuHandler.DownloadSkuSetsCallback callback,
            AtomicInteger counter,
            int total,
            DownloadCancelable session,
            boolean force,
            Map cache)
    {
        this.handler = handler;
        this.skuList = skuList;
        this.skuMap = skuMap;
        this.callback = callback;
        this.counter = counter;
        this.total = total;
        this.session = session;
        this.force = force;
        this.cache = cache;
    }

    public static ThrowingFunction create(
            final SkuHandler handler,
            final List skuList,
            final Map skuMap,
            final SkuHandler.DownloadSkuSetsCallback callback,
            final AtomicInteger counter,
            final int total,
            final DownloadCancelable session,
            final boolean force,
            final Map cache)
    {
        return new DownloadSkuSetsMapper2(handler, skuList, skuMap, callback, counter, total, session, force, cache);
    }

    @Override
    public Object map(final Object i) throws Exception
    {
        // The input must be a ConcurrentHashMap and goes last in the argument list; any other type
        // throws ClassCastException before the download call starts.
        return SkuHandler.downloadSkuSets(
                handler, skuList, skuMap, callback, counter, total, session, force, cache, (ConcurrentHashMap)i);
    }

}
