/*
 * A consumer that casts each value to a List and passes it, with the captured VtoObject.Callback,
 * to VtoPalette.SubPalette.notifyResult.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class VtoCallbackConsumer implements IoConsumer {
   private final VtoObject.Callback callback;

   private VtoCallbackConsumer(VtoObject.Callback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(VtoObject.Callback callback) {
      return new VtoCallbackConsumer(callback);
   }

   @Override
   public void consume(Object arg) {
      final List data = (List) arg;
      VtoPalette.SubPalette.notifyResult(callback, data);
   }
}
