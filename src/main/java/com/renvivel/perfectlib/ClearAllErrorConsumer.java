/*
 * Sends each error from an IoConsumer pipeline to TagHandler.access$8100, together with the
 * ClearAllCallback captured at creation.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ClearAllErrorConsumer implements IoConsumer {
   private final TagHandler.ClearAllCallback callback;

   private ClearAllErrorConsumer(TagHandler.ClearAllCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(TagHandler.ClearAllCallback callback) {
      return new ClearAllErrorConsumer(callback);
   }

   @Override
   public void consume(Object error) {
      // The cast to Throwable throws ClassCastException for any other value, so access$8100 is not
      // reached.
      TagHandler.access$8100(this.callback, (Throwable)error);
   }
}
