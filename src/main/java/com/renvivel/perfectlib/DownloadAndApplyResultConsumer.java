package com.renvivel.perfectlib;

final class DownloadAndApplyResultConsumer implements Functions.IoConsumer {

    private final MakeupCam.DownloadAndApplyCallback callback;

    private DownloadAndApplyResultConsumer(
            MakeupCam.DownloadAndApplyCallback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(
            MakeupCam.DownloadAndApplyCallback callback) {
        return new DownloadAndApplyResultConsumer(callback);
    }

    /**
     * Passes the image result, with the captured callback, to applyImageResult; the value must be
     * an Events.Pair2.ImageResult.
     */
    @Override
    public void consume(Object value) {
        ApplyEffectUtility.applyImageResult(
                callback,
                (Events.Pair2.ImageResult) value);
    }
}
