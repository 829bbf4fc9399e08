/*
 * One shared instance with no fields passes each received Throwable to
 * ProductMaskHelper.logSyncFailure and holds no per-call state.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ErrorLogConsumer implements IoConsumer
{
    private static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer()
    {
    }
    
    public static IoConsumer instance()
    {
        return INSTANCE;
    }
    
    @Override
    public void consume(Object throwable)
    {
        ProductMaskHelper.logSyncFailure((Throwable)throwable);
    }
}
