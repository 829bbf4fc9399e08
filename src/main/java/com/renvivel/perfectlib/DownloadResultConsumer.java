package com.renvivel.perfectlib;

final class DownloadResultConsumer implements Functions.IoConsumer
{
    private final LookHandler.DownloadCallback callback;

    private DownloadResultConsumer(LookHandler.DownloadCallback callback)
    {
        this.callback = callback;
    }
    
    public static Functions.IoConsumer create(LookHandler.DownloadCallback callback)
    {
        return new DownloadResultConsumer(callback);
    }

    @Override
    public void consume(Object object)
    {
        // The consumed value must be an ImageResult; it is forwarded with the callback to
        // LookHandler.onDownloadResult.
        LookHandler.onDownloadResult(callback, (Events.Pair2.ImageResult)object);
    }
}
