/*
 * Adapts a PhotoMakeup download-and-apply callback to the MakeupCam callback interface, forwarding
 * download progress and failures to it unchanged.
 */
package com.renvivel.perfectlib;

final class DownloadAndApplyCallbackAdapter implements MakeupCam.DownloadAndApplyCallback {
   final com.renvivel.perfectlib.PhotoMakeup.DownloadAndApplyCallback callback;

   DownloadAndApplyCallbackAdapter(PhotoMakeup.DownloadAndApplyCallback callback) {
      this.callback = callback;
   }

   @Override
   public void downloadProgress(double progress) {
      this.callback.downloadProgress(progress);
   }

   @Override
   public void onFailure(Throwable t) {
      this.callback.onFailure(t);
   }

   @Override
   public void onSuccess() {
      // The MakeupCam success signal carries no value, so the wrapped callback always receives
      // null.
      this.callback.onSuccess(null);
   }
}
