/*
 * Lets a PhotoMakeup.DownloadAndApplyCallback stand in where an ApplyCallback is required: failure
 * and success pass straight through, while apply progress goes to the wrapped callback's
 * applyProgress method.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;

final class ApplyCallbackAdapter implements PhotoMakeup.ApplyCallback {

    final PhotoMakeup.DownloadAndApplyCallback callback;

    ApplyCallbackAdapter(PhotoMakeup.DownloadAndApplyCallback downloadAndApplyCallback) {
        this.callback = downloadAndApplyCallback;
    }

    @Override
    public void onFailure(Throwable th) {
        this.callback.onFailure(th);
    }

    @Override // com.renvivel.perfectlib.PhotoMakeup.ApplyCallback
    public void onSuccess(Bitmap bitmap) {
        this.callback.onSuccess(bitmap);
    }

    @Override // com.renvivel.perfectlib.PhotoMakeup.ApplyCallback
    public void progress(double percent) {
        // The percent value is forwarded as is, with no rescaling.
        this.callback.applyProgress(percent);
    }
}
