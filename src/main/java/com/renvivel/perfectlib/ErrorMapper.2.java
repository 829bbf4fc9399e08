/*
 * Singleton mapper that casts its input to Throwable and returns whatever PerfectLib.mapError
 * produces for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ErrorMapper implements ThrowingFunction {
    private static final ErrorMapper INSTANCE = new ErrorMapper();

    private ErrorMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return PerfectLib.mapError((Throwable) o);
    }
}
