/*
 * Passes each received Boolean, with the CheckNeedToUpdateCallback fixed at construction, to
 * LookHandler.onCheckNeedToUpdate.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class NeedUpdateConsumer implements IoConsumer
{
    private final LookHandler.CheckNeedToUpdateCallback callback;

    private NeedUpdateConsumer(LookHandler.CheckNeedToUpdateCallback callback)
    {
        this.callback = callback;
    }
    
    public static IoConsumer create(LookHandler.CheckNeedToUpdateCallback callback)
    {
        return new NeedUpdateConsumer(callback);
    }
    
    @Override
    public void consume(Object needUpdate)
    {
        // The value must be a Boolean; it is cast and passed on without being unboxed.
        LookHandler.onCheckNeedToUpdate(callback, (Boolean)needUpdate);
    }
}
