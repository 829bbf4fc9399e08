/*
 * Handles the success of a SKU-set download by passing the downloaded list to
 * SkuHandler.onSkuSetsDownloaded, along with the state captured at creation. That state is a set
 * id, a force-refresh flag, two maps, a callback, an AtomicInteger and an index. The maps and the
 * counter are the objects the creator passed in, not copies. Consumers built from the same objects
 * therefore share them.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import util.function.IoConsumer;

final class DownloadSkuSetsSuccessConsumer implements IoConsumer {

    private final String skuSetId;
    private final boolean forceRefresh;
    private final Map skuSetMap;
    private final Map skuMap;
    private final SkuHandler.DownloadSkuSetsCallback callback;
    /**
     * Shared by reference with the creator and with any other consumer given the same instance;
     * how it changes is up to onSkuSetsDownloaded.
     */
    private final AtomicInteger counter;
    private final int index;

    private DownloadSkuSetsSuccessConsumer(
            String skuSetId,
            boolean forceRefresh,
            Map skuSetMap,
            Map skuMap,
            SkuHandler.DownloadSkuSetsCallback callback,
            AtomicInteger counter,
            int index) {
        this.skuSetId = skuSetId;
        this.forceRefresh = forceRefresh;
        this.skuSetMap = skuSetMap;
        this.skuMap = skuMap;
        this.callback = callback;
        this.counter = counter;
        this.index = index;
    }

    public static IoConsumer create(
            String skuSetId,
            boolean forceRefresh,
            Map skuSetMap,
            Map skuMap,
            SkuHandler.DownloadSkuSetsCallback callback,
            AtomicInteger counter,
            int index) {
        return new DownloadSkuSetsSuccessConsumer(
                skuSetId, forceRefresh, skuSetMap, skuMap,
                callback, counter, index);
    }

    @Override
    public void consume(Object value) {
        // A value that is not a List throws ClassCastException before onSkuSetsDownloaded sees it.
        SkuHandler.onSkuSetsDownloaded(
                skuSetId,
                forceRefresh,
                skuSetMap,
                skuMap,
                callback,
                counter,
                index,
                (List) value);
    }
}
