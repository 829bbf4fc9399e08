/*
 * Binds a List into a ThrowingFunction that maps each input, cast to Throwable, through
 * SkuHandler.mapSkuError; every call receives the same list reference.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class SkuErrorFunction3 implements ThrowingFunction {
    private SkuErrorFunction3(List errors) {
        this.errors = errors;
    }

    public static ThrowingFunction create(List errors) {
        return new SkuErrorFunction3(errors);
    }

    private final List errors;

    @Override
    public Object map(Object t) {
        return SkuHandler.mapSkuError(errors, (Throwable) t);
    }
}
