package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * Routes an error to MakeupCamInternal.onTakePictureByBufferFailed with the picture callback
 * captured at creation.
 * Non-Throwable input throws ClassCastException.
 */
final class PictureErrorConsumer implements IoConsumer {
   private final MakeupCam.PictureCallback callback;

   private PictureErrorConsumer(MakeupCam.PictureCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(MakeupCam.PictureCallback callback) {
      return new PictureErrorConsumer(callback);
   }

   @Override
   public void consume(Object error) {
      MakeupCamInternal.onTakePictureByBufferFailed(this.callback, (Throwable)error);
   }
}
