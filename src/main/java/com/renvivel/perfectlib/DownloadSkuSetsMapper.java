/*
 * RxJava Function used for errors: it takes a Throwable and returns whatever
 * SkuHandler.access$4700 produces from that error plus the sku-set id, map, callback, counter and
 * int fixed at creation.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import io.reactivex.functions.Function;

final class DownloadSkuSetsMapper implements Function {
    private final String skuSetId;
    private final Map skuSets;
    private final SkuHandler.DownloadSkuSetsCallback callback;
    private final AtomicInteger pending;
    private final int count;

    /**
     * The constructor parameter named count becomes the field pending, and maxCount becomes the
     * field count; keep this shift in mind when matching the arguments in apply.
     */
    private DownloadSkuSetsMapper(String skuSetId, Map skuSets, SkuHandler.DownloadSkuSetsCallback callback, AtomicInteger count, int maxCount) {
        this.skuSetId = skuSetId;
        this.skuSets = skuSets;
        this.callback = callback;
        this.pending = count;
        this.count = maxCount;
    }

    public static Function create(String str, Map map, SkuHandler.DownloadSkuSetsCallback downloadSkuSetsCallback, AtomicInteger atomicInteger, int i) {
        return new DownloadSkuSetsMapper(str, map, downloadSkuSetsCallback, atomicInteger, i);
    }

    @Override
    public Object apply(Object value) {
        return SkuHandler.access$4700(skuSetId, skuSets, callback, pending, count, (Throwable) value);
    }
}
