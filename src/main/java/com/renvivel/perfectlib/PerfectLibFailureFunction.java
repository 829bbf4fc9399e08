package com.renvivel.perfectlib;

/**
 * Stateless singleton that maps a Throwable to the result of PerfectLib.buildFailure.
 */
final class PerfectLibFailureFunction implements Functions.ThrowingFunction
{
    private static final PerfectLibFailureFunction INSTANCE = new PerfectLibFailureFunction();

    private PerfectLibFailureFunction()
    {
    }

    public static Functions.ThrowingFunction getInstance()
    {
        return PerfectLibFailureFunction.INSTANCE;
    }

    @Override
    public Object apply(final Object input)
    {
        return PerfectLib.buildFailure(((Throwable)input));
    }

}
