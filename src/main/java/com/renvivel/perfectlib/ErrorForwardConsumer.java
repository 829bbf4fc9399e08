/*
 * Binds one SettableFuture at construction, so every failure this instance receives is reported
 * against that same future.
 */
package com.renvivel.perfectlib;

import com.google.common.util.concurrent.SettableFuture;
import util.function.IoConsumer;

/**
 * Routes a received Throwable, together with the held SettableFuture, to PerfectLib.onReleaseFailed.
 */
final class ErrorForwardConsumer implements IoConsumer
{
    private final SettableFuture future;

    private ErrorForwardConsumer(SettableFuture future)
    {
        this.future = future;
    }
    
    public static IoConsumer create(SettableFuture future)
    {
        return new ErrorForwardConsumer(future);
    }
    
    @Override
    public void consume(Object object)
    {
        // The value must be a Throwable; other types fail the cast before onReleaseFailed is
        // reached.
        PerfectLib.onReleaseFailed(future, (Throwable)object);
    }
}
