package com.renvivel.perfectlib;

final class ResultKeyMapper implements Functions.ThrowingFunction
{
    private static final ResultKeyMapper INSTANCE = new ResultKeyMapper();
    
    private ResultKeyMapper()
    {
    }
    
    public static Functions.ThrowingFunction instance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(Object object)
    {
        // Input must be a ResultHolder; the mapped value is its file alone.
        return ((Events.Pair2.ResultHolder)object).getFile();
    }
}
