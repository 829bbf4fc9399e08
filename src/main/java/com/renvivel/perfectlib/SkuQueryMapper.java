/*
 * Mapping function bound to a Sku, a download priority and a cancel handle; each
 * SkuDataForProtocol it receives is passed with those three to SkuCacheStrategyHelper.access$4800,
 * whose value is returned.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import util.function.ThrowingFunction;

final class SkuQueryMapper implements ThrowingFunction {
    private final Sku sku;
    /**
     * The same priority and cancel handle apply to every input this instance maps.
     */
    private final Components.Download.Priority priority;
    private final DownloadCancelable cancelable;

    private SkuQueryMapper(final Sku sku, final Components.Download.Priority priority, final DownloadCancelable cancelable) {
        this.sku = sku;
        this.priority = priority;
        this.cancelable = cancelable;
    }

    public static ThrowingFunction create(Sku sku, Components.Download.Priority priority, DownloadCancelable cancelable) {
        return new SkuQueryMapper(sku, priority, cancelable);
    }

    @Override
    public Object map(final Object input) {
        return SkuCacheStrategyHelper.access$4800(this.sku, this.priority, this.cancelable, (SkuDataForProtocol) input);
    }
}
