package com.renvivel.perfectlib;

/**
 * Reports an error with the captured MakeupCam.Callback through MakeupCamInternal.access$11100.
 * Non-Throwable input throws ClassCastException.
 */
final class MakeupCamErrorConsumer implements Functions.IoConsumer {
   private final MakeupCam.Callback callback;

   private MakeupCamErrorConsumer(MakeupCam.Callback callback) {
      this.callback = callback;
   }

   public static Functions.IoConsumer create(MakeupCam.Callback callback) {
      return new MakeupCamErrorConsumer(callback);
   }

   @Override
   public void consume(Object error) {
      MakeupCamInternal.access$11100(this.callback, (Throwable)error);
   }
}
