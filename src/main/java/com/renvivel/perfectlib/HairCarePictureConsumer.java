/*
 * Hands each Bitmap from an IoConsumer pipeline to HairCare.access$4400, together with the
 * HairCare.PictureCallback captured at creation.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import util.function.IoConsumer;

final class HairCarePictureConsumer implements IoConsumer {
   private final HairCare.PictureCallback callback;

   private HairCarePictureConsumer(HairCare.PictureCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(HairCare.PictureCallback callback) {
      return new HairCarePictureConsumer(callback);
   }

   @Override
   public void consume(Object bitmap) {
      // The cast throws ClassCastException for a non-Bitmap value; a null value passes the cast
      // unchanged.
      HairCare.access$4400(this.callback, (Bitmap)bitmap);
   }
}
