/*
 * One shared instance with no fields passes each received Throwable to HairCareSurvey.logError and
 * keeps no reference to any caller.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ErrorIgnoringConsumer implements IoConsumer
{
    private static final ErrorIgnoringConsumer INSTANCE = new ErrorIgnoringConsumer();

    private ErrorIgnoringConsumer()
    {
    }
    
    public static IoConsumer instance()
    {
        return INSTANCE;
    }
    
    @Override
    public void consume(Object throwable)
    {
        HairCareSurvey.logError((Throwable)throwable);
    }
}
