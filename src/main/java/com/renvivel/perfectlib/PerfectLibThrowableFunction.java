/*
 * It holds no fields, so the one shared instance can be reused by any chain; apply casts to
 * Throwable, so other input throws ClassCastException before the PerfectLib call.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Stateless singleton that maps a Throwable to the value of PerfectLib.runCleanupThenFail.
 */
final class PerfectLibThrowableFunction implements Function
{
    /**
     * Built when the class loads; the private constructor stops other instances from being made.
     */
    private static final PerfectLibThrowableFunction INSTANCE = new PerfectLibThrowableFunction();

    private PerfectLibThrowableFunction()
    {
    }

    public static Function getInstance()
    {
        return PerfectLibThrowableFunction.INSTANCE;
    }

    @Override
    public Object apply(final Object input)
    {
        return PerfectLib.runCleanupThenFail(((Throwable)input));
    }

}
