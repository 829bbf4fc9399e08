/*
 * Shared, stateless function that maps a Throwable to the value PerfectLib.onMappingClearError
 * returns for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class FailureMapper implements ThrowingFunction
{
    private static final FailureMapper INSTANCE = new FailureMapper();

    private FailureMapper()
    {
    }

    public static ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object that) throws Exception
    {
        // Input that is not a Throwable throws ClassCastException before the call.
        return PerfectLib.onMappingClearError((Throwable)that);
    }

}
