/*
 * Routes each received Throwable to LookHandler.onCheckGuidsError with a
 * CheckNeedToUpdateWithGuidsCallback, not the plain CheckNeedToUpdateCallback.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class NeedUpdateErrorConsumer implements IoConsumer
{
    private final LookHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private NeedUpdateErrorConsumer(LookHandler.CheckNeedToUpdateWithGuidsCallback callback)
    {
        this.callback = callback;
    }
    
    public static IoConsumer create(LookHandler.CheckNeedToUpdateWithGuidsCallback callback)
    {
        return new NeedUpdateErrorConsumer(callback);
    }
    
    @Override
    public void consume(Object object)
    {
        // The value must be a Throwable, or the cast throws.
        LookHandler.onCheckGuidsError(callback, (Throwable)object);
    }
}
