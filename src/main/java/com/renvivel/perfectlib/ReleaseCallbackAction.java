/*
 * Completion action that calls onReleased on the MakeupCam.ReleaseCallback captured at creation.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class ReleaseCallbackAction implements IoJsonAction {
   private final MakeupCam.ReleaseCallback callback;

   private ReleaseCallbackAction(MakeupCam.ReleaseCallback callback) {
      this.callback = callback;
   }

   public static IoJsonAction create(MakeupCam.ReleaseCallback callback) {
      return new ReleaseCallbackAction(callback);
   }

   @Override
   public void perform() {
      // Runs on whichever thread invokes perform, and each call notifies the callback again.
      this.callback.onReleased();
   }
}
