/*
 * Filter applied to SKU-set ids: each String is tested by SkuHandler.access$16000 together with a
 * map, the sku sets, a callback, a counter and a total, all captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import util.function.Filter;

final class SkuSetFilterPredicate implements Filter {

    private final ConcurrentHashMap map;
    private final Map skuSets;
    private final SkuHandler.DownloadSkuSetsCallback callback;
    /**
     * The AtomicInteger is shared by reference, so every call on this instance, and any other
     * holder of the same counter, works against one running count; total is a fixed int copied at
     * creation.
     */
    private final AtomicInteger counter;
    private final int total;

    private SkuSetFilterPredicate(ConcurrentHashMap _map, Map _skuSets, SkuHandler.DownloadSkuSetsCallback _callback, AtomicInteger _counter, int _total) {
        map = _map;
        skuSets = _skuSets;
        callback = _callback;
        counter = _counter;
        total = _total;
    }

    public static Filter create(ConcurrentHashMap _map, Map _skuSets, SkuHandler.DownloadSkuSetsCallback _callback, AtomicInteger _counter, int _total) {
        return new SkuSetFilterPredicate(_map, _skuSets, _callback, _counter, _total);
    }

    @Override
    public boolean matches(Object _object) {
        return SkuHandler.access$16000(map, skuSets, callback, counter, total, (String) _object);
    }

}
