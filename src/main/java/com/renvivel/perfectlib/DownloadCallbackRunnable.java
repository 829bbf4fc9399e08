/*
 * Packages a LookHandler.DownloadCallback and a DownloadTask.Result so that
 * LookHandler.access$7100 receives both only when run is called, which lets the delivery be
 * scheduled as a Runnable.
 */
package com.renvivel.perfectlib;

final class DownloadCallbackRunnable implements Runnable {
   private final LookHandler.DownloadCallback callback;
   private final NetworkTasks.DownloadTask.Result result;

   private DownloadCallbackRunnable(LookHandler.DownloadCallback callback, NetworkTasks.DownloadTask.Result result) {
      this.callback = callback;
      this.result = result;
   }

   public static Runnable create(LookHandler.DownloadCallback callback, NetworkTasks.DownloadTask.Result result) {
      return new DownloadCallbackRunnable(callback, result);
   }

   @Override
   public void run() {
      // Both fields are passed in creation order: callback first, result second.
      LookHandler.access$7100(this.callback, this.result);
   }
}
