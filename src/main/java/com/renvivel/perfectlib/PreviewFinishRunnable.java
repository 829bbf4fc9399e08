/*
 * A Runnable that calls onFinish on the captured PreviewModeCallback when run, so the notice can
 * be posted to any executor or thread.
 */
package com.renvivel.perfectlib;

final class PreviewFinishRunnable implements Runnable {
   private final PerfectLib.PreviewModeCallback callback;

   private PreviewFinishRunnable(PerfectLib.PreviewModeCallback callback) {
      this.callback = callback;
   }

   public static Runnable create(PerfectLib.PreviewModeCallback callback) {
      return new PreviewFinishRunnable(callback);
   }

   @Override
   public void run() {
      callback.onFinish();
   }
}
