/*
 * Captures a Sku, a NetworkTaskManager.Priority and a DownloadCancelable, then maps each
 * SkuDataForProtocol.SkuSource through SkuSyncHelper.filterSkuUpdate with them and returns that
 * call's result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import app.download2.NetworkTaskManager;
import util.function.ThrowingFunction;

final class SkuFilterFunction implements ThrowingFunction {
    private SkuFilterFunction(Sku sku, NetworkTaskManager.Priority syncCallback, DownloadCancelable context) {
        this.sku = sku;
        this.syncCallback = syncCallback;
        this.context = context;
    }

    public static ThrowingFunction create(Sku sku, NetworkTaskManager.Priority syncCallback, DownloadCancelable context) {
        return new SkuFilterFunction(sku, syncCallback, context);
    }

    private final Sku sku;
    private final NetworkTaskManager.Priority syncCallback;
    private final DownloadCancelable context;

    @Override
    public Object map(Object t) {
        // The three captured values stay the same for every source this instance maps; an input
        // that is not a SkuSource fails with ClassCastException before filterSkuUpdate runs.
        return SkuSyncHelper.filterSkuUpdate(sku, syncCallback, context, (SkuDataForProtocol.SkuSource) t);
    }
}
