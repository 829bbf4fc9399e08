/*
 * Error consumer that routes each Throwable, together with the callback captured at creation, to
 * MakeupCamInternal.reportError. A non-Throwable input fails the cast.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class MakeupCamErrorHandler implements IoConsumer {
   private final MakeupCam.Callback callback;

   private MakeupCamErrorHandler(MakeupCam.Callback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(MakeupCam.Callback callback) {
      return new MakeupCamErrorHandler(callback);
   }

   @Override
   public void consume(Object object) {
      MakeupCamInternal.reportError(this.callback, (Throwable)object);
   }
}
