package com.renvivel.perfectlib;

final class ThrowableMapper6 implements Functions.ThrowingFunction
{
    private static final ThrowableMapper6 INSTANCE = new ThrowableMapper6();

    private ThrowableMapper6()
    {
    }

    public static Functions.ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object t)
    {
        // The input must be a Throwable. The wrapped error is returned as the mapped value rather
        // than thrown.
        return ApplyRecorder.wrapError((Throwable)t);
    }

}
