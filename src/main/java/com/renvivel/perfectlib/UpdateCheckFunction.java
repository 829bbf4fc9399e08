/*
 * Binds a feature type to ProductMaskHelper.needToUpdate, so a product list answer arriving in a
 * chain can be checked for that type in one map step.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductLastModifiedResponse;
import util.function.ThrowingFunction;

/**
 * Maps the product list of the captured feature type to ProductMaskHelper.needToUpdate.
 */
final class UpdateCheckFunction implements ThrowingFunction {
    private final String featureType;

    private UpdateCheckFunction(String featureType) {
        this.featureType = featureType;
    }

    public static ThrowingFunction create(String featureType) {
        return new UpdateCheckFunction(featureType);
    }

    @Override
    public Object map(Object response) {
        // The cast throws ClassCastException on any input that isn't a
        // ProductLastModifiedResponse.
        return ProductMaskHelper.needToUpdate(featureType, (ProductLastModifiedResponse) response);
    }
}
