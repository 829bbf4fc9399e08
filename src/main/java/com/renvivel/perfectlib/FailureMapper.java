package com.renvivel.perfectlib;

final class FailureMapper implements Functions.ThrowingFunction
{
    private static final FailureMapper INSTANCE = new FailureMapper();

    private FailureMapper()
    {
    }

    public static Functions.ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object that) throws Throwable
    {
        // The input must be a Throwable. The mapped result is returned, not thrown here.
        return PerfectLib.mapFailure((Throwable)that);
    }

}
