package com.renvivel.perfectlib;

/**
 * Routes pipeline errors to MakeupCamInternal.reportError with the callback captured at creation;
 * the input must be a Throwable.
 */
final class MakeupCamErrorHandler implements Functions.IoConsumer {
   private final MakeupCam.Callback callback;

   private MakeupCamErrorHandler(MakeupCam.Callback callback) {
      this.callback = callback;
   }

   public static Functions.IoConsumer create(MakeupCam.Callback callback) {
      return new MakeupCamErrorHandler(callback);
   }

   @Override
   public void consume(Object object) {
      MakeupCamInternal.reportError(this.callback, (Throwable)object);
   }
}
