package com.renvivel.perfectlib;

/**
 * This class is stateless, so one shared instance serves every caller.
 */
final class ResultValueMapper implements Functions.ThrowingFunction
{
    private static final ResultValueMapper INSTANCE = new ResultValueMapper();
    
    private ResultValueMapper()
    {
    }
    
    public static Functions.ThrowingFunction instance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(Object object)
    {
        // Input must be a Response2; only its data is passed on.
        return ((Events.RequestTask.Response2)object).getData();
    }
}
