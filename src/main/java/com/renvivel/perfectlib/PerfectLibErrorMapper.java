package com.renvivel.perfectlib;

final class PerfectLibErrorMapper implements TaskFunctions.ThrowingFunction {
    private static final PerfectLibErrorMapper INSTANCE = new PerfectLibErrorMapper();

    private PerfectLibErrorMapper() {
    }

    public static TaskFunctions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        // Input must be a Throwable or null; any other type throws ClassCastException.
        return PerfectLib.access$5400((Throwable) value);
    }
}
