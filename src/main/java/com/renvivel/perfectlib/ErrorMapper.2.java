package com.renvivel.perfectlib;

/**
 * Stateless shared instance that routes a Throwable to PerfectLib.mapError.
 */
final class ErrorMapper implements Functions.ThrowingFunction {
    private static final ErrorMapper INSTANCE = new ErrorMapper();

    private ErrorMapper() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return PerfectLib.mapError((Throwable) o);
    }
}
