/*
 * Captures a SkuHandler, a DownloadCancelable and a list so that a map produced by an earlier step
 * can be turned into the result of SkuHandler.buildSkuInfos.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class SkuMapFunction2 implements ThrowingFunction {
    private final SkuHandler handler;
    private final DownloadCancelable executor;
    private final List skuList;

    private SkuMapFunction2(SkuHandler handler, DownloadCancelable executor, List skuList) {
        this.handler = handler;
        this.executor = executor;
        this.skuList = skuList;
    }

    public static ThrowingFunction createSkuMapFunction(SkuHandler handler, DownloadCancelable executor, List skuList) {
        return new SkuMapFunction2(handler, executor, skuList);
    }

    @Override
    public Object map(Object o) {
        // The input must be a Map. The captured handler, cancelable and list are passed unchanged,
        // and whatever buildSkuInfos returns is the mapped value.
        return SkuHandler.buildSkuInfos(handler, executor, skuList, (Map) o);
    }
}
