package com.renvivel.perfectlib;

/**
 * Error path for the guids check: it takes a CheckNeedToUpdateWithGuidsCallback, not the
 * CheckNeedToUpdateCallback of NeedUpdateConsumer.
 */
final class NeedUpdateErrorConsumer implements Functions.IoConsumer
{
    private final LookHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private NeedUpdateErrorConsumer(LookHandler.CheckNeedToUpdateWithGuidsCallback callback)
    {
        this.callback = callback;
    }
    
    public static Functions.IoConsumer create(LookHandler.CheckNeedToUpdateWithGuidsCallback callback)
    {
        return new NeedUpdateErrorConsumer(callback);
    }
    
    @Override
    public void consume(Object object)
    {
        LookHandler.onCheckGuidsError(callback, (Throwable)object);
    }
}
