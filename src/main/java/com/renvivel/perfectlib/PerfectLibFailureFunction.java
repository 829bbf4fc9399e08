/*
 * It has no fields, so one eagerly built instance serves all callers; a non-Throwable input throws
 * ClassCastException before the PerfectLib call is reached.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Stateless singleton that maps a Throwable to the result of PerfectLib.onLookHandlerReleaseError.
 */
final class PerfectLibFailureFunction implements Function
{
    /**
     * Built when the class loads; the private constructor stops other instances from being made.
     */
    private static final PerfectLibFailureFunction INSTANCE = new PerfectLibFailureFunction();

    private PerfectLibFailureFunction()
    {
    }

    public static Function getInstance()
    {
        return PerfectLibFailureFunction.INSTANCE;
    }

    @Override
    public Object apply(final Object input)
    {
        return PerfectLib.onLookHandlerReleaseError(((Throwable)input));
    }

}
