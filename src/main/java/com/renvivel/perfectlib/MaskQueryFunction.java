/*
 * Binds three values, captured at creation, to ProductMaskHelper.queryProductMasks. A GUID list
 * produced earlier in a chain then becomes a mask query in a single map step.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import util.function.ThrowingFunction;

import java.util.List;
import java.util.Queue;

/**
 * Hands the GUIDs of the products to query to ProductMaskHelper.queryProductMasks, with the
 * captured feature type, queue and product list.
 */
final class MaskQueryFunction implements ThrowingFunction {
    private final String featureType;
    /**
     * Held by reference, not copied: whatever the caller adds to or drains from this queue before
     * map runs is what queryProductMasks sees.
     */
    private final Queue staleGuids;
    private final ProductLastModifiedResponse response;

    private MaskQueryFunction(String featureType, Queue staleGuids, ProductLastModifiedResponse response) {
        this.featureType = featureType;
        this.staleGuids = staleGuids;
        this.response = response;
    }

    public static ThrowingFunction create(String featureType, Queue staleGuids, ProductLastModifiedResponse response) {
        return new MaskQueryFunction(featureType, staleGuids, response);
    }

    @Override
    public Object map(Object guids) {
        return ProductMaskHelper.queryProductMasks(featureType, staleGuids, response, (List) guids);
    }
}
