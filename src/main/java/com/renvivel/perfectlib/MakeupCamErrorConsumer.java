package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * Reports an error with the captured MakeupCam.Callback through MakeupCamInternal.access$11100.
 * Non-Throwable input throws ClassCastException.
 */
final class MakeupCamErrorConsumer implements IoConsumer {
   private final MakeupCam.Callback callback;

   private MakeupCamErrorConsumer(MakeupCam.Callback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(MakeupCam.Callback callback) {
      return new MakeupCamErrorConsumer(callback);
   }

   @Override
   public void consume(Object error) {
      MakeupCamInternal.access$11100(this.callback, (Throwable)error);
   }
}
