/*
 * Guava Function that pairs the Queue captured at creation with each incoming ProductMaskInfo and
 * returns ProductMaskHelper.access$3800 for them; the same queue instance, not a copy, is passed
 * on every apply.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.ProductMaskInfo;

import java.util.Queue;
import com.google.common.base.Function;

final class SkuItemMapper implements Function {
    private final Queue queue;

    private SkuItemMapper(Queue queue) {
        this.queue = queue;
    }

    public static Function create(Queue queue) {
        return new SkuItemMapper(queue);
    }

    @Override
    public Object apply(Object value) {
        return ProductMaskHelper.access$3800(queue, (ProductMaskInfo) value);
    }
}
