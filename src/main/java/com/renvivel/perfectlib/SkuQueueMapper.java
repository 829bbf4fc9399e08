/*
 * Binds a GUID string, a pending Queue and a ProductLastModifiedResponse so that a List from an
 * earlier step can be handed to ProductMaskHelper.processSkuQueue.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Queue;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import util.function.ThrowingFunction;

final class SkuQueueMapper implements ThrowingFunction {
    private final String skuGuid;
    private final Queue pendingQueue;
    private final ProductLastModifiedResponse skuHandler;

    private SkuQueueMapper(String skuGuid, Queue pendingQueue, ProductLastModifiedResponse skuHandler) {
        this.skuGuid = skuGuid;
        this.pendingQueue = pendingQueue;
        this.skuHandler = skuHandler;
    }

    public static ThrowingFunction createSkuQueueMapper(String skuGuid, Queue pendingQueue, ProductLastModifiedResponse skuHandler) {
        return new SkuQueueMapper(skuGuid, pendingQueue, skuHandler);
    }

    @Override
    public Object map(Object arg) {
        // The input must be a List. The queue is the same object given to the factory, so whatever
        // processSkuQueue does to it is seen by every other holder of that queue.
        return ProductMaskHelper.processSkuQueue(skuGuid, pendingQueue, skuHandler, (List) arg);
    }
}
