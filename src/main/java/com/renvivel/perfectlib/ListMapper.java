/*
 * One shared instance with no fields maps each List through
 * ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.mapLooks and returns that result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class ListMapper implements ThrowingFunction
{
    private static final ListMapper INSTANCE = new ListMapper();

    private ListMapper()
    {
    }
    
    public static ThrowingFunction instance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(Object object)
    {
        return ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.mapLooks((List)object);
    }
}
