/*
 * Success results go to onSkusApplied here, while MakeupCamResultConsumer sends the same
 * CameraResult type to onEffectIdsApplied.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * Forwards each camera result, with the callback captured at creation, to
 * MakeupCamInternal.onSkusApplied.
 */
final class MakeupCamSuccessConsumer implements IoConsumer {
   private final MakeupCam.Callback callback;

   private MakeupCamSuccessConsumer(MakeupCam.Callback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(MakeupCam.Callback callback) {
      return new MakeupCamSuccessConsumer(callback);
   }

   @Override
   public void consume(Object result) {
      // Input that is not a CameraResult throws ClassCastException, and onSkusApplied is not
      // called.
      MakeupCamInternal.onSkusApplied(this.callback, (com.renvivel.perfectlib.makeupcam.camera.CameraController.CameraResult)result);
   }
}
