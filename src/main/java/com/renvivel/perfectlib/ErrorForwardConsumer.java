package com.renvivel.perfectlib;

import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;

/**
 * Routes a received Throwable, together with the held e_2, to PerfectLib.forwardError.
 */
final class ErrorForwardConsumer implements Functions.IoConsumer
{
    private final e_2 future;

    private ErrorForwardConsumer(e_2 future)
    {
        this.future = future;
    }
    
    public static Functions.IoConsumer create(e_2 future)
    {
        return new ErrorForwardConsumer(future);
    }
    
    @Override
    public void consume(Object object)
    {
        PerfectLib.forwardError(future, (Throwable)object);
    }
}
