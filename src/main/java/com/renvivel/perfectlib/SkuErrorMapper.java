/*
 * Shared stateless function that turns a Throwable into whatever SkuHandler.mapSkuError returns; a
 * non-Throwable input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class SkuErrorMapper implements ThrowingFunction {

    private static final SkuErrorMapper INSTANCE = new SkuErrorMapper();

    private SkuErrorMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object value) {
        return SkuHandler.mapSkuError((Throwable) value);
    }
}
