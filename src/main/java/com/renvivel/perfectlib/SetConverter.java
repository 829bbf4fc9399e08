package com.renvivel.perfectlib;

import java.util.Set;

final class SetConverter implements Functions.ThrowingFunction
{
    private static final SetConverter INSTANCE = new SetConverter();

    private SetConverter()
    {
    }

    public static Functions.ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object i) throws Throwable
    {
        // The input must be a Set. Other collection types fail the cast with ClassCastException.
        return DbUtil.normalizeSet((Set)i);
    }

}
