/*
 * Consumer that passes each received Throwable, together with the SkuSource bound at creation, to
 * SkuHandler.forwardError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ErrorForwarder implements IoConsumer
{
    private final SkuDataForProtocol.SkuSource callback;

    private ErrorForwarder(final SkuDataForProtocol.SkuSource source)
    {
        this.callback = source;
    }

    public static IoConsumer create(final SkuDataForProtocol.SkuSource cb)
    {
        return new ErrorForwarder(cb);
    }

    @Override
    public void consume(final Object i)
    {
        // A value that is not a Throwable throws ClassCastException here instead of reaching
        // forwardError.
        SkuHandler.forwardError(callback, (Throwable)i);
    }

}
