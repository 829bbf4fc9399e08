package com.renvivel.perfectlib;

import java.util.List;

final class LookListMapper3 implements Functions.ThrowingFunction
{
    /**
     * Stateless, so a single shared instance is reused. The input must be a List.
     */
    private static final LookListMapper3 INSTACE = new LookListMapper3();

    private LookListMapper3()
    {
    }

    public static Functions.ThrowingFunction getInstance()
    {
        return INSTACE;
    }

    @Override
    public Object map(final Object i) throws Throwable
    {
        return LookHandler.toLookInfos((List)i);
    }

}
