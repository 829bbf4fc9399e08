/*
 * A consumer for a CameraResult that forwards it to MakeupCamInternal.applyLookDownloadResult. The
 * key string and DownloadAndApplyCallback captured at creation go with every value consumed.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import util.function.IoConsumer;

final class DownloadAndApplySuccessConsumer implements IoConsumer {

    private final String key;
    private final MakeupCam.DownloadAndApplyCallback callback;

    private DownloadAndApplySuccessConsumer(
            String key,
            MakeupCam.DownloadAndApplyCallback callback) {
        this.key = key;
        this.callback = callback;
    }

    public static IoConsumer create(
            String key,
            MakeupCam.DownloadAndApplyCallback callback) {
        return new DownloadAndApplySuccessConsumer(key, callback);
    }

    @Override
    public void consume(Object value) {
        // A value that is not a CameraHandler.CameraResult throws ClassCastException before
        // applyLookDownloadResult runs.
        MakeupCamInternal.applyLookDownloadResult(
                key, callback, (CameraHandler.CameraResult) value);
    }
}
