package com.renvivel.perfectlib;

final class ResponseBodyMapper implements Functions.ThrowingFunction
{
    private static final ResponseBodyMapper INSTANCE = new ResponseBodyMapper();
    
    private ResponseBodyMapper()
    {
    }
    
    public static Functions.ThrowingFunction instance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(Object object)
    {
        // Input must be a Holder.Optional; the value is unwrapped with get.
        return ((Holder.Optional)object).get();
    }
}
