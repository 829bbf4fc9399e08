/*
 * Hands each error to HairCareSurvey.access$6800, together with the GetRecommendedProductsCallback
 * captured at creation.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class RecommendedProductsErrorConsumer implements IoConsumer {
   private final HairCareSurvey.GetRecommendedProductsCallback callback;

   private RecommendedProductsErrorConsumer(HairCareSurvey.GetRecommendedProductsCallback callback) {
      this.callback = callback;
   }

   public static IoConsumer create(HairCareSurvey.GetRecommendedProductsCallback callback) {
      return new RecommendedProductsErrorConsumer(callback);
   }

   @Override
   public void consume(Object error) {
      // A non-Throwable value throws ClassCastException here, so access$6800 receives only a
      // Throwable or null.
      HairCareSurvey.access$6800(this.callback, (Throwable)error);
   }
}
