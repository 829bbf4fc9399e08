/*
 * Consumer bound to one SettableFuture; it passes each Throwable it receives, together with that
 * future, to PerfectLib.onInitFailed.
 */
package com.renvivel.perfectlib;

import com.google.common.util.concurrent.SettableFuture;
import util.function.IoConsumer;

final class FailureReporter implements IoConsumer
{
    private final SettableFuture future;

    private FailureReporter(final SettableFuture future)
    {
        this.future = future;
    }

    public static IoConsumer create(final SettableFuture future)
    {
        return new FailureReporter(future);
    }

    @Override
    public void consume(final Object throwable)
    {
        // The future is held by reference, so whatever onInitFailed does with it reaches every
        // holder of the same future.
        PerfectLib.onInitFailed(future, (Throwable)throwable);
    }

}
