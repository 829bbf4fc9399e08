/*
 * Filter that decides each SkuListResponse.ProductLastModified through
 * ProductMaskHelper.access$4700, passing a Map and a Queue fixed at creation.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import java.util.Queue;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuListResponse;

final class SkuFilterPredicate implements util.function.Filter {
    private final Map map;
    /**
     * Shared by reference with the creator, so anything the helper adds to or removes from this
     * queue is also seen outside the filter.
     */
    private final Queue queue;

    private SkuFilterPredicate(Map map, Queue queue) {
        this.map = map;
        this.queue = queue;
    }

    public static util.function.Filter create(Map map, Queue queue) {
        return new SkuFilterPredicate(map, queue);
    }

    @Override
    public boolean matches(Object obj) {
        return ProductMaskHelper.access$4700(this.map, this.queue, (SkuListResponse.ProductLastModified) obj);
    }
}
