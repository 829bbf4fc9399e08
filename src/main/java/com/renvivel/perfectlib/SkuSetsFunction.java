/*
 * RxJava Function that builds SKU download tasks by passing the captured list and two maps, plus
 * each incoming ConcurrentHashMap, to SkuHandler.createSkuDownloadTasks.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import io.reactivex.functions.Function;

final class SkuSetsFunction implements Function
{
    private final List skuList;
    private final Map skuMap;
    private final Map cacheMap;

    private SkuSetsFunction(final List skuList, final Map skuMap, final Map cacheMap)
    {
        this.skuList = skuList;
        this.skuMap = skuMap;
        this.cacheMap = cacheMap;
    }

    public static Function create(final List skuList, final Map skuMap, final Map cacheMap)
    {
        return new SkuSetsFunction(skuList, skuMap, cacheMap);
    }

    @Override
    public Object apply(final Object input)
    {
        // A non-ConcurrentHashMap input throws ClassCastException before any task is created.
        return SkuHandler.createSkuDownloadTasks(skuList, skuMap, cacheMap, ((ConcurrentHashMap)input));
    }
}
