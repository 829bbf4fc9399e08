package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ThrowableMapper implements ThrowingFunction
{
    private static final ThrowableMapper INSTANCE = new ThrowableMapper();
    
    private ThrowableMapper()
    {
    }
    
    public static ThrowingFunction instance()
    {
        return INSTANCE;
    }
    
    @Override
    public Object map(Object object)
    {
        // Maps a Throwable to whatever PerfectLib.onPreloadError returns; one shared stateless
        // instance.
        return PerfectLib.onPreloadError((Throwable)object);
    }
}
