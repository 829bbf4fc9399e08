/*
 * Runnable that calls onSuccess on the MakeupCam.Callback captured at creation.
 */
package com.renvivel.perfectlib;

final class SuccessRunnable implements Runnable {
   private final MakeupCam.Callback callback;

   private SuccessRunnable(MakeupCam.Callback callback) {
      this.callback = callback;
   }

   public static Runnable create(MakeupCam.Callback callback) {
      return new SuccessRunnable(callback);
   }

   @Override
   public void run() {
      // Runs on whichever thread executes it, and each run notifies the callback again.
      this.callback.onSuccess();
   }
}
