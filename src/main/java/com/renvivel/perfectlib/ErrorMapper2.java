package com.renvivel.perfectlib;

/**
 * Stateless, so one shared instance serves every caller.
 */
final class ErrorMapper2 implements Functions.ThrowingFunction {
    private static final ErrorMapper2 INSTANCE = new ErrorMapper2();

    private ErrorMapper2() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object instance) {
        // Input that is not a Throwable throws ClassCastException here.
        return PerfectLib.access$4500((Throwable) instance);
    }
}
