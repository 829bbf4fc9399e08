/*
 * Shared stateless ThrowingFunction that maps a Throwable to whatever SkuHandler.toErrorResult
 * builds, turning an error into a result value.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ExceptionToResultMapper implements ThrowingFunction {
    private static final ExceptionToResultMapper INSTANCE = new ExceptionToResultMapper();

    private ExceptionToResultMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object throwable) {
        return SkuHandler.toErrorResult((Throwable) throwable);
    }
}
