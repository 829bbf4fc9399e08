/*
 * Wraps a PhotoMakeup apply callback as an IoConsumer. Each consumed value is cast to a Bitmap and
 * forwarded, with that callback, to PhotoMakeupInternal.notifyApplied.
 */
package com.renvivel.perfectlib;

import android.graphics.Bitmap;
import util.function.IoConsumer;

final class ApplyBitmapConsumer implements IoConsumer {
   private final PhotoMakeup.ApplyCallback callback;

   private ApplyBitmapConsumer(PhotoMakeup.ApplyCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(PhotoMakeup.ApplyCallback callback) {
      return new ApplyBitmapConsumer(callback);
   }

   @Override
   public void consume(Object arg) {
      // A value that is not a Bitmap throws ClassCastException here, before notifyApplied runs.
      final Bitmap bitmap = (Bitmap) arg;
      PhotoMakeupInternal.notifyApplied(callback, bitmap);
   }
}
