/*
 * Shared, stateless function that turns a Throwable into the value ApplyRecorder.wrapError returns
 * for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ThrowableMapper6 implements ThrowingFunction
{
    private static final ThrowableMapper6 INSTANCE = new ThrowableMapper6();

    private ThrowableMapper6()
    {
    }

    public static ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object t)
    {
        // Input that is not a Throwable throws ClassCastException before wrapping.
        return ApplyRecorder.wrapError((Throwable)t);
    }

}
