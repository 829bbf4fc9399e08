/*
 * Wraps a GetSkuSetListCallback as an IoConsumer; each consumed value is cast to a List and
 * passed, together with the callback, to SkuHandler.notifySkuSetList.
 */
package com.renvivel.perfectlib;

import java.util.List;

import util.function.IoConsumer;

final class SkuSetListConsumer implements IoConsumer {
   private final SkuHandler.GetSkuSetListCallback callback;

   private SkuSetListConsumer(SkuHandler.GetSkuSetListCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(SkuHandler.GetSkuSetListCallback callback) {
      return new SkuSetListConsumer(callback);
   }

   @Override
   public void consume(Object value) {
      SkuHandler.notifySkuSetList(this.callback, (List) value);
   }
}
