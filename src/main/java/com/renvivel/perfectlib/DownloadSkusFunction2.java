/*
 * Captures the full state of one SKU download request, so each SkuDataForProtocol.SkuSource
 * emitted in a pipeline can be mapped through SkuHandler.access$12400. The handler, cancelable,
 * SKU data, three maps, counter, flag, callback and count are set at creation and passed unchanged
 * on every call, ahead of the source.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.renvivel.perfectlib.internal.DownloadCancelable;

final class DownloadSkusFunction2 implements util.function.ThrowingFunction {
    private final boolean flag;
    private final SkuHandler skuHandler;
    private final Map thirdMap;
    private final DownloadCancelable cancelable;
    /**
     * Shared by reference with the creator, so every map call and every other holder work against
     * the same counter.
     */
    private final AtomicInteger counter;
    private final Map firstMap;
    private final SkuDataForProtocol skuData;
    private final SkuHandler.DownloadSkusCallback callback;
    private final Map secondMap;
    private final int count;

    private DownloadSkusFunction2(SkuHandler skuHandler, DownloadCancelable downloadCancelable, SkuDataForProtocol skuDataForProtocol, Map firstMap, AtomicInteger counter, Map secondMap, boolean flag, SkuHandler.DownloadSkusCallback downloadSkusCallback, int count, Map thirdMap) {
        this.skuHandler = skuHandler;
        this.cancelable = downloadCancelable;
        this.skuData = skuDataForProtocol;
        this.firstMap = firstMap;
        this.counter = counter;
        this.secondMap = secondMap;
        this.flag = flag;
        this.callback = downloadSkusCallback;
        this.count = count;
        this.thirdMap = thirdMap;
    }

    public static util.function.ThrowingFunction create(SkuHandler skuHandler, DownloadCancelable downloadCancelable, SkuDataForProtocol skuDataForProtocol, Map firstMap, AtomicInteger counter, Map secondMap, boolean flag, SkuHandler.DownloadSkusCallback downloadSkusCallback, int count, Map thirdMap) {
        return new DownloadSkusFunction2(skuHandler, downloadCancelable, skuDataForProtocol, firstMap, counter, secondMap, flag, downloadSkusCallback, count, thirdMap);
    }

    @Override
    public Object map(Object obj) {
        // The argument order differs from the field order and must match the parameter list of
        // access$12400. Swapping two of the Maps would still compile but would pass the wrong
        // data. A non-SkuSource input throws ClassCastException.
        return SkuHandler.access$12400(this.skuHandler, this.cancelable, this.skuData, this.firstMap, this.counter, this.secondMap, this.flag, this.callback, this.count, this.thirdMap, (SkuDataForProtocol.SkuSource) obj);
    }
}
