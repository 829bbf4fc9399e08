package com.renvivel.perfectlib;

import java.util.List;

final class ListMapper implements Functions.ThrowingFunction
{
    private static final ListMapper INSTANCE = new ListMapper();

    private ListMapper()
    {
    }
    
    public static Functions.ThrowingFunction instance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(Object object)
    {
        // Delegates to LookCacheFirstThenUpdateStrategy.mapLooks; the input must be a List. Shared
        // stateless instance.
        return ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.mapLooks((List)object);
    }
}
