/*
 * A do-nothing DownloadAndApplyCallback that ignores progress and success, and drops the exception
 * passed to onFailure.
 */
package com.renvivel.perfectlib;

final class EmptyDownloadCallback implements MakeupCam.DownloadAndApplyCallback {
    @Override
    public void downloadProgress(final double progress) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(final Throwable exception) {

    }
}
