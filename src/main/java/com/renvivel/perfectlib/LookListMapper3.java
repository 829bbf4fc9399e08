/*
 * Shared, stateless function that converts a List into the look infos that LookHandler.toLookInfos
 * builds.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class LookListMapper3 implements ThrowingFunction
{
    private static final LookListMapper3 INSTACE = new LookListMapper3();

    private LookListMapper3()
    {
    }

    public static ThrowingFunction getInstance()
    {
        return INSTACE;
    }

    @Override
    public Object map(final Object i) throws Exception
    {
        // Input that is not a List throws ClassCastException before the conversion.
        return LookHandler.toLookInfos((List)i);
    }

}
