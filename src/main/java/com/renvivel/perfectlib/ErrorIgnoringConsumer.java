package com.renvivel.perfectlib;

final class ErrorIgnoringConsumer implements Functions.IoConsumer
{
    private static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    private ErrorIgnoringConsumer()
    {
    }
    
    public static Functions.IoConsumer instance()
    {
        return INSTANCE;
    }
    
    @Override
    public void consume(Object throwable)
    {
        // The Throwable is passed to HairCareSurvey.logError and not forwarded to any callback.
        HairCareSurvey.logError((Throwable)throwable);
    }
}
