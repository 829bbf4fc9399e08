package com.renvivel.perfectlib;

import android.graphics.Bitmap;

/**
 * Forwards each Bitmap, with the captured PictureCallback, to HairCare.access$4400. Non-Bitmap
 * input throws ClassCastException.
 */
final class HairCarePictureConsumer implements Functions.IoConsumer {
   private final HairCare.PictureCallback callback;

   private HairCarePictureConsumer(HairCare.PictureCallback callback) {
      this.callback = callback;
   }

   public static Functions.IoConsumer create(HairCare.PictureCallback callback) {
      return new HairCarePictureConsumer(callback);
   }

   @Override
   public void consume(Object bitmap) {
      HairCare.access$4400(this.callback, (Bitmap)bitmap);
   }
}
