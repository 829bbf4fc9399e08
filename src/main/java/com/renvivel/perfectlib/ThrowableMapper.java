package com.renvivel.perfectlib;

final class ThrowableMapper implements Functions.ThrowingFunction
{
    private static final ThrowableMapper INSTANCE = new ThrowableMapper();
    
    private ThrowableMapper()
    {
    }
    
    public static Functions.ThrowingFunction instance()
    {
        return INSTANCE;
    }
    
    @Override
    public Object map(Object object)
    {
        // Maps a Throwable to whatever PerfectLib.wrapError returns; one shared stateless
        // instance.
        return PerfectLib.wrapError((Throwable)object);
    }
}
