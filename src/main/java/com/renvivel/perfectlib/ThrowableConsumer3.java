/*
 * Shared, stateless consumer that passes each received Throwable to SkuHandler.logSyncError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ThrowableConsumer3 implements IoConsumer
{
    private static final ThrowableConsumer3 INSTANCE = new ThrowableConsumer3();

    private ThrowableConsumer3()
    {
    }

    public static IoConsumer getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void consume(final Object t)
    {
        // Input that is not a Throwable throws ClassCastException instead of being logged.
        SkuHandler.logSyncError((Throwable)t);
    }

}
