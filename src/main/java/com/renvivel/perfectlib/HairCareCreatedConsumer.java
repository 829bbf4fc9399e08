/*
 * An IoConsumer that casts each value to HairCare and reports it straight to the captured
 * CreateCallback through onSuccess. This class handles no failure path.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class HairCareCreatedConsumer implements IoConsumer {
   private final HairCare.CreateCallback callback;

   private HairCareCreatedConsumer(HairCare.CreateCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(HairCare.CreateCallback callback) {
      return new HairCareCreatedConsumer(callback);
   }

   @Override
   public void consume(Object arg) {
      // A value that is not a HairCare throws ClassCastException here, and onSuccess is then not
      // called.
      final HairCare hairCare = (HairCare) arg;
      callback.onSuccess(hairCare);
   }
}
