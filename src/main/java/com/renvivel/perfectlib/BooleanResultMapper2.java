/*
 * Shared, stateless function that passes a Boolean input to SkuHandler.convertBooleanResult and
 * returns whatever that call produces.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class BooleanResultMapper2 implements ThrowingFunction
{
    private static final BooleanResultMapper2 INSTANCE = new BooleanResultMapper2();

    private BooleanResultMapper2()
    {
    }

    public static ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object i) throws Exception
    {
        // The input must be a Boolean; any other type throws ClassCastException before the
        // conversion runs.
        return SkuHandler.convertBooleanResult((Boolean)i);
    }

}
