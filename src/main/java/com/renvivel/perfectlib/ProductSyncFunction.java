/*
 * Turns a product list answer from a chain step into the result of ProductMaskHelper.syncProducts
 * for one feature type, so the type doesn't have to travel through the chain itself.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import util.function.ThrowingFunction;

/**
 * Hands the product list of the captured feature type to ProductMaskHelper.syncProducts.
 */
final class ProductSyncFunction implements ThrowingFunction {
    private final String featureType;

    private ProductSyncFunction(String featureType) {
        this.featureType = featureType;
    }

    public static ThrowingFunction create(String featureType) {
        return new ProductSyncFunction(featureType);
    }

    @Override
    public Object map(Object response) {
        // Any input that isn't a ProductLastModifiedResponse throws ClassCastException here.
        return ProductMaskHelper.syncProducts(featureType, (ProductLastModifiedResponse) response);
    }
}
