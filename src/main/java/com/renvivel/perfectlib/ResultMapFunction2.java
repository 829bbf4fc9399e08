/*
 * Lets a chain over AssetEntry items download each one with the same source and priority, both
 * fixed when create is called, since downloadComponent is static and takes them as arguments.
 */
package com.renvivel.perfectlib;

import app.download.AssetEntry;
import app.download2.NetworkTaskManager;
import util.function.ThrowingFunction;

/**
 * Downloads each pattern asset of the captured source through
 * SkuDataForProtocol.IdcFileSkuSource.downloadComponent, at the captured priority.
 */
final class ResultMapFunction2 implements ThrowingFunction {
    private final SkuDataForProtocol.IdcFileSkuSource source;
    /**
     * Every asset this instance maps is downloaded at this one priority; a different priority
     * needs a new instance.
     */
    private final NetworkTaskManager.Priority priority;

    private ResultMapFunction2(SkuDataForProtocol.IdcFileSkuSource source, NetworkTaskManager.Priority priority) {
        this.source = source;
        this.priority = priority;
    }

    public static ThrowingFunction create(SkuDataForProtocol.IdcFileSkuSource source, NetworkTaskManager.Priority priority) {
        return new ResultMapFunction2(source, priority);
    }

    @Override
    public Object map(Object asset) {
        return SkuDataForProtocol.IdcFileSkuSource.downloadComponent(source, priority, (AssetEntry) asset);
    }
}
