/*
 * A mapping step that turns an incoming Map into whatever SkuHandler.processSkuMap returns. It
 * captures a handler, a cancel context, a SKU list, two maps, an AtomicInteger, a
 * DownloadSkusCallback and an index. Each map call passes all of these, then the incoming map, to
 * processSkuMap. The list, the maps and the counter are held by reference, so processSkuMap works
 * on the same objects as the code that created this function.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import util.function.ThrowingFunction;

final class DownloadSkusMapFunction implements ThrowingFunction {

    private final SkuHandler handler;
    private final DownloadCancelable context;
    private final List skuList;
    private final Map skuMap;
    private final Map skuSetMap;
    private final AtomicInteger counter;
    private final SkuHandler.DownloadSkusCallback callback;
    private final int index;

    private DownloadSkusMapFunction(
            SkuHandler handler,
            DownloadCancelable context,
            List skuList,
            Map skuMap,
            Map skuSetMap,
            AtomicInteger counter,
            SkuHandler.DownloadSkusCallback callback,
            int index) {
        this.handler = handler;
        this.context = context;
        this.skuList = skuList;
        this.skuMap = skuMap;
        this.skuSetMap = skuSetMap;
        this.counter = counter;
        this.callback = callback;
        this.index = index;
    }

    public static ThrowingFunction create(
            SkuHandler handler,
            DownloadCancelable context,
            List skuList,
            Map skuMap,
            Map skuSetMap,
            AtomicInteger counter,
            SkuHandler.DownloadSkusCallback callback,
            int index) {
        return new DownloadSkusMapFunction(
                handler, context, skuList, skuMap, skuSetMap,
                counter, callback, index);
    }

    @Override
    public Object map(Object value) {
        // The captured values go in constructor order, with the incoming value last; a value that
        // is not a Map throws ClassCastException first.
        return SkuHandler.processSkuMap(
                handler, context, skuList, skuMap, skuSetMap, counter, callback,
                index, (Map) value);
    }
}
