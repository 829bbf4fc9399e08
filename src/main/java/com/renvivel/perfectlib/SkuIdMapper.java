/*
 * Stateless shared mapping function that converts each String input through
 * SkuHandler.access$11900; a non-String input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class SkuIdMapper implements ThrowingFunction {
    private static final SkuIdMapper INSTANCE = new SkuIdMapper();

    private SkuIdMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object input) {
        return SkuHandler.access$11900((String) input);
    }
}
