package com.renvivel.perfectlib;

import com.google.common.base.Function;
import com.renvivel.perfectlib.ymk.database.ymk.sku.ProductMaskInfo;

import java.util.Queue;

/**
 * Indexes a record by its GUID through ProductMaskHelper.collectGuid, which also adds the GUID to
 * the captured queue. The queue is held by reference.
 */
final class GuidCollector implements Function<Object, String> {
    private final Queue staleGuids;

    private GuidCollector(Queue staleGuids) {
        this.staleGuids = staleGuids;
    }

    public static Function<Object, String> create(Queue staleGuids) {
        return new GuidCollector(staleGuids);
    }

    @Override
    public String apply(Object record) {
        return ProductMaskHelper.collectGuid(staleGuids, (ProductMaskInfo) record);
    }
}
