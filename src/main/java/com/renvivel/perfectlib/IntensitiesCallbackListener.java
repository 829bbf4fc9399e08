/*
 * Wraps an intensities callback as an IoConsumer, so that a map emitted by an I/O step reaches
 * CallbackHelper.notifyIntensities together with that callback.
 */
package com.renvivel.perfectlib;

import java.util.Map;

import util.function.IoConsumer;

final class IntensitiesCallbackListener implements IoConsumer {
   private final PhotoMakeup.IntensitiesCallback callback;

   private IntensitiesCallbackListener(PhotoMakeup.IntensitiesCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(PhotoMakeup.IntensitiesCallback callback) {
      return new IntensitiesCallbackListener(callback);
   }

   @Override
   public void consume(Object value) {
      // A value that is not a Map fails here with ClassCastException.
      CallbackHelper.notifyIntensities(this.callback, (Map) value);
   }
}
