package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * Reports an error with the captured MakeupCam.Callback through MakeupCamInternal.onApplySkusFailed.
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
      MakeupCamInternal.onApplySkusFailed(this.callback, (Throwable)error);
   }
}
