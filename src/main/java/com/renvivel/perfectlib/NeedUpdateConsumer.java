package com.renvivel.perfectlib;

final class NeedUpdateConsumer implements Functions.IoConsumer
{
    private final LookHandler.CheckNeedToUpdateCallback callback;

    private NeedUpdateConsumer(LookHandler.CheckNeedToUpdateCallback callback)
    {
        this.callback = callback;
    }
    
    public static Functions.IoConsumer create(LookHandler.CheckNeedToUpdateCallback callback)
    {
        return new NeedUpdateConsumer(callback);
    }
    
    @Override
    public void consume(Object needUpdate)
    {
        // The value is cast to Boolean and passed on as is; non-Boolean input throws
        // ClassCastException.
        LookHandler.onCheckNeedToUpdate(callback, (Boolean)needUpdate);
    }
}
