/*
 * A consumer that casts each value to Boolean and passes it, with the captured
 * CheckNeedToUpdateCallback, to SkuHandler.notifyUpdateCheck.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class UpdateCheckConsumer2 implements IoConsumer {
   private final SkuHandler.CheckNeedToUpdateCallback callback;

   private UpdateCheckConsumer2(SkuHandler.CheckNeedToUpdateCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(SkuHandler.CheckNeedToUpdateCallback callback) {
      return new UpdateCheckConsumer2(callback);
   }

   @Override
   public void consume(Object arg) {
      // A value that is not a Boolean throws ClassCastException here, and the callback is then not
      // notified.
      final Boolean flag = (Boolean) arg;
      SkuHandler.notifyUpdateCheck(callback, flag);
   }
}
