/*
 * Implements MakeupCam.Callback by passing onFailure, with its Throwable, and onSuccess unchanged
 * to the wrapped DownloadAndApplyCallback.
 */
package com.renvivel.perfectlib;

class DelegatingCallback implements MakeupCam.Callback {
    final MakeupCamInternal owner;
    final MakeupCam.DownloadAndApplyCallback callback;

    DelegatingCallback(MakeupCamInternal owner, MakeupCam.DownloadAndApplyCallback cb) {
        this.owner = owner;
        this.callback = cb;
    }

    @Override
    public void onFailure(Throwable e) {
        callback.onFailure(e);
    }

    @Override
    public void onSuccess() {
        callback.onSuccess();
    }
}
