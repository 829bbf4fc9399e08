/*
 * Passes each download result, along with the callback fixed at construction, to
 * LookHandler.onDownloadResult.
 */
package com.renvivel.perfectlib;

import app.download2.Pair2;
import util.function.IoConsumer;

final class DownloadResultConsumer implements IoConsumer
{
    private final LookHandler.DownloadCallback callback;

    private DownloadResultConsumer(LookHandler.DownloadCallback callback)
    {
        this.callback = callback;
    }
    
    public static IoConsumer create(LookHandler.DownloadCallback callback)
    {
        return new DownloadResultConsumer(callback);
    }

    @Override
    public void consume(Object object)
    {
        // The value must be a Pair2.ImageResult; anything else fails the cast with
        // ClassCastException.
        LookHandler.onDownloadResult(callback, (Pair2.ImageResult)object);
    }
}
