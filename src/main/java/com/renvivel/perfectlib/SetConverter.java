/*
 * Shared, stateless function that maps a Set to the result of ProductMaskHelper.containsTrue for
 * it.
 */
package com.renvivel.perfectlib;

import java.util.Set;
import util.function.ThrowingFunction;

final class SetConverter implements ThrowingFunction
{
    private static final SetConverter INSTANCE = new SetConverter();

    private SetConverter()
    {
    }

    public static ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object i) throws Exception
    {
        // Input that is not a Set throws ClassCastException before the check.
        return ProductMaskHelper.containsTrue((Set)i);
    }

}
