package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import util.function.Filter;

import java.util.Map;
import java.util.Queue;

/**
 * Keeps the server products that ProductMaskHelper.isOutdated finds new or newer; the map and the
 * queue are held by reference.
 */
final class OutdatedProductFilter implements Filter {
    private final Map recordsByGuid;
    private final Queue staleGuids;

    private OutdatedProductFilter(Map recordsByGuid, Queue staleGuids) {
        this.recordsByGuid = recordsByGuid;
        this.staleGuids = staleGuids;
    }

    public static Filter create(Map recordsByGuid, Queue staleGuids) {
        return new OutdatedProductFilter(recordsByGuid, staleGuids);
    }

    @Override
    public boolean matches(Object item) {
        return ProductMaskHelper.isOutdated(recordsByGuid, staleGuids, (ProductLastModifiedResponse.ProductLastModified) item);
    }
}
