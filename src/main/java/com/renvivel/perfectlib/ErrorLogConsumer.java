package com.renvivel.perfectlib;

final class ErrorLogConsumer implements Functions.IoConsumer
{
    private static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer()
    {
    }
    
    public static Functions.IoConsumer instance()
    {
        return INSTANCE;
    }
    
    @Override
    public void consume(Object throwable)
    {
        // Passes each failure to ProductMaskHelper.logSyncFailure; this consumer holds no state,
        // hence one instance.
        ProductMaskHelper.logSyncFailure((Throwable)throwable);
    }
}
