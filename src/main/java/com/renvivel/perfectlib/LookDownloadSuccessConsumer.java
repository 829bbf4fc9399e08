package com.renvivel.perfectlib;

final class LookDownloadSuccessConsumer implements Functions.IoConsumer {

    private final LookHandler.DownloadCallback callback;

    private LookDownloadSuccessConsumer(
            LookHandler.DownloadCallback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(
            LookHandler.DownloadCallback callback) {
        return new LookDownloadSuccessConsumer(callback);
    }

    /**
     * The value must be an Events.Pair2.ResultHolder, or the cast throws ClassCastException before
     * LookHandler sees it.
     */
    @Override
    public void consume(Object value) {
        LookHandler.onDownloadResult(callback, (Events.Pair2.ResultHolder) value);
    }
}
