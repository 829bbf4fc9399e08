/*
 * A consumer that casts each value to PictureCapture.Result and passes it, with the captured
 * PictureCallback, to MakeupCamInternal.notifyPicture, which decides what the callback receives.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.PictureCapture;
import util.function.IoConsumer;

final class PictureConsumer implements IoConsumer {
   private final MakeupCam.PictureCallback callback;

   private PictureConsumer(MakeupCam.PictureCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(MakeupCam.PictureCallback callback) {
      return new PictureConsumer(callback);
   }

   @Override
   public void consume(Object arg) {
      final PictureCapture.Result result = (PictureCapture.Result) arg;
      MakeupCamInternal.notifyPicture(callback, result);
   }
}
