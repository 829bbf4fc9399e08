package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

/**
 * Stateless, so a single instance is reused. Each feature type goes to
 * ProductMappingUtility.requestMappings, which requests its product mapping.
 */
final class NetworkResponseFunction implements ThrowingFunction {
    private static final NetworkResponseFunction INSTANCE = new NetworkResponseFunction();

    private NetworkResponseFunction() {
    }

    public static ThrowingFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object type) {
        return ProductMappingUtility.requestMappings((String) type);
    }
}
