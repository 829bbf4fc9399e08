package com.renvivel.perfectlib;

/**
 * Stateless, shared mapper; each applied value must be a String or null.
 */
final class PerfectLibStringMapper implements TaskFunctions.ThrowingFunction {
    private static final PerfectLibStringMapper INSTANCE = new PerfectLibStringMapper();

    private PerfectLibStringMapper() {
    }

    public static TaskFunctions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return PerfectLib.access$5800((String) value);
    }
}
