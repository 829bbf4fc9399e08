/*
 * Adapts a DownloadAndApplyCallback to the ApplyCallback interface, forwarding failure and success
 * unchanged and routing progress to the wrapped callback's applyProgress.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

class DownloadApplyCallbackAdapter implements PhotoMakeup.ApplyCallback {
    final PhotoMakeupInternal photoMakeup;
    final PhotoMakeup.DownloadAndApplyCallback callback;

    /**
     * Both references are stored without null checks; a null callback makes every forwarding
     * method throw NullPointerException.
     */
    DownloadApplyCallbackAdapter(final PhotoMakeupInternal photoMakeup, final PhotoMakeup.DownloadAndApplyCallback callback) {
        this.photoMakeup = photoMakeup;
        this.callback = callback;
    }

    @Override
    public void onFailure(final Throwable error) {
        this.callback.onFailure(error);
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
        this.callback.onSuccess(bitmap);
    }

    @Override
    public void progress(final double progress) {
        // The progress value is passed through as-is, with no scaling.
        this.callback.applyProgress(progress);
    }
}
