package com.renvivel.perfectlib;

final class ThrowableConsumer3 implements Functions.IoConsumer
{
    private static final ThrowableConsumer3 INSTANCE = new ThrowableConsumer3();

    private ThrowableConsumer3()
    {
    }

    public static Functions.IoConsumer getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void consume(final Object t)
    {
        // The input must be a Throwable. Anything else throws ClassCastException before logging.
        SkuHandler.logSyncError((Throwable)t);
    }

}
