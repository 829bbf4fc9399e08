package com.renvivel.perfectlib;

/**
 * Holds a video callback and the error to report, so both reach
 * VideoEncoderCallbackAdapter.notifyFailure only when run.
 */
final class VideoErrorRunnable implements Runnable {
   private final MakeupCam.VideoCallback callback;
   private final Throwable error;

   private VideoErrorRunnable(MakeupCam.VideoCallback callback, Throwable error) {
      this.callback = callback;
      this.error = error;
   }

   public static Runnable create(MakeupCam.VideoCallback callback, Throwable error) {
      return new VideoErrorRunnable(callback, error);
   }

   @Override
   public void run() {
      VideoEncoderCallbackAdapter.notifyFailure(this.callback, this.error);
   }
}
