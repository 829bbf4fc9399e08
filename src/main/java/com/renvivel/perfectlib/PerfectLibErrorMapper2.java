package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class PerfectLibErrorMapper2 implements ThrowingFunction {
    private static final PerfectLibErrorMapper2 INSTANCE = new PerfectLibErrorMapper2();

    private PerfectLibErrorMapper2() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(final Object source) {
        // Source must be a Throwable. The result is whatever PerfectLib.onFlurryStopError returns
        // for it.
        return PerfectLib.onFlurryStopError((Throwable) source);
    }
}
