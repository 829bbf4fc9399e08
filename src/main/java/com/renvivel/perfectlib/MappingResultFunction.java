/*
 * Adapts ProductMappingUtility.pairWithType to the ThrowingFunction shape, so a chain can map a
 * mapping answer while keeping the feature type it asked for.
 */
package com.renvivel.perfectlib;

import product.mapping.ProductMappingResponse;
import util.function.ThrowingFunction;

/**
 * Pairs the mapping answer with the captured feature type through ProductMappingUtility.pairWithType.
 */
final class MappingResultFunction implements ThrowingFunction {
    private final String type;

    private MappingResultFunction(String type) {
        this.type = type;
    }

    public static ThrowingFunction create(String type) {
        return new MappingResultFunction(type);
    }

    @Override
    public Object map(Object response) {
        // The cast throws ClassCastException if the chain hands in anything but a
        // ProductMappingResponse.
        return ProductMappingUtility.pairWithType(type, (ProductMappingResponse) response);
    }
}
