package com.renvivel.perfectlib;

final class PerfectLibErrorMapper2 implements Functions.ThrowingFunction {
    private static final PerfectLibErrorMapper2 INSTANCE = new PerfectLibErrorMapper2();

    private PerfectLibErrorMapper2() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object source) {
        // Source must be a Throwable. The result is whatever PerfectLib.mapError returns for it.
        return PerfectLib.mapError((Throwable) source);
    }
}
