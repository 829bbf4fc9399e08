package com.renvivel.perfectlib;

import app.download2.Pair2;
import util.function.IoConsumer;

final class LookDownloadSuccessConsumer implements IoConsumer {

    private final LookHandler.DownloadCallback callback;

    private LookDownloadSuccessConsumer(
            LookHandler.DownloadCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(
            LookHandler.DownloadCallback callback) {
        return new LookDownloadSuccessConsumer(callback);
    }

    /**
     * The value must be an Pair2.ResultHolder, or the cast throws ClassCastException before
     * LookHandler sees it.
     */
    @Override
    public void consume(Object value) {
        LookHandler.onDownloadResult(callback, (Pair2.ResultHolder) value);
    }
}
