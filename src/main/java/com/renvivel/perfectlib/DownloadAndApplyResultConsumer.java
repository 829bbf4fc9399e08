package com.renvivel.perfectlib;

import app.download2.Pair2;
import util.function.IoConsumer;

final class DownloadAndApplyResultConsumer implements IoConsumer {

    private final MakeupCam.DownloadAndApplyCallback callback;

    private DownloadAndApplyResultConsumer(
            MakeupCam.DownloadAndApplyCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(
            MakeupCam.DownloadAndApplyCallback callback) {
        return new DownloadAndApplyResultConsumer(callback);
    }

    /**
     * Passes the image result, with the captured callback, to applyImageResult; the value must be
     * an Pair2.ImageResult.
     */
    @Override
    public void consume(Object value) {
        ApplyEffectUtility.applyImageResult(
                callback,
                (Pair2.ImageResult) value);
    }
}
