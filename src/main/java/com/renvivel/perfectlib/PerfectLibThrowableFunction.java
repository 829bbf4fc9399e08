package com.renvivel.perfectlib;

/**
 * Stateless singleton that maps a Throwable to the value of PerfectLib.convertToException.
 */
final class PerfectLibThrowableFunction implements Functions.ThrowingFunction
{
    private static final PerfectLibThrowableFunction INSTANCE = new PerfectLibThrowableFunction();

    private PerfectLibThrowableFunction()
    {
    }

    public static Functions.ThrowingFunction getInstance()
    {
        return PerfectLibThrowableFunction.INSTANCE;
    }

    @Override
    public Object apply(final Object input)
    {
        return PerfectLib.convertToException(((Throwable)input));
    }

}
