package com.renvivel.perfectlib;

/**
 * Hands the created HairCare straight to onSuccess; this consumer has no failure path.
 */
final class HairCareCreatedConsumer implements Functions.IoConsumer {
   private final HairCare.CreateCallback callback;

   private HairCareCreatedConsumer(HairCare.CreateCallback callback) {
      this.callback = callback;
   }

   public static Functions.IoConsumer create(HairCare.CreateCallback callback) {
      return new HairCareCreatedConsumer(callback);
   }

   @Override
   public void consume(Object arg) {
      final HairCare hairCare = (HairCare) arg;
      callback.onSuccess(hairCare);
   }
}
