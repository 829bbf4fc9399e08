package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Shared stateless error mapper. Every Throwable goes through onSkuHandlerReleaseError, and
 * non-Throwable input fails the cast.
 */
final class ThrowableMapper5 implements Function {
    private static final ThrowableMapper5 INSTANCE = new ThrowableMapper5();

    private ThrowableMapper5() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object throwable) {
        return PerfectLib.onSkuHandlerReleaseError((Throwable) throwable);
    }
}
