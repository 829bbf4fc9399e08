package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * Has the same shape as MakeupCamSuccessConsumer, but results go to
 * MakeupCamInternal.onEffectIdsApplied instead. Keep the two distinct when wiring callbacks.
 */
final class MakeupCamResultConsumer implements IoConsumer {
   private final MakeupCam.Callback callback;

   private MakeupCamResultConsumer(MakeupCam.Callback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(MakeupCam.Callback callback) {
      return new MakeupCamResultConsumer(callback);
   }

   @Override
   public void consume(Object result) {
      MakeupCamInternal.onEffectIdsApplied(this.callback, (com.renvivel.perfectlib.makeupcam.camera.CameraController.CameraResult)result);
   }
}
