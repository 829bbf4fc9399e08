/*
 * Stateless shared mapping function that converts a Throwable into the value returned by
 * InternalErrorRetriever.errorToSingle, letting an error be passed on as an ordinary mapped
 * result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.InternalErrorRetriever;
import util.function.ThrowingFunction;

final class ExceptionMapper implements ThrowingFunction {
    private static final ExceptionMapper INSTANCE = new ExceptionMapper();

    private ExceptionMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object error) {
        return InternalErrorRetriever.errorToSingle((Throwable) error);
    }
}
