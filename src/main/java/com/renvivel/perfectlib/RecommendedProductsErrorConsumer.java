package com.renvivel.perfectlib;

/**
 * Reports a failure to the captured GetRecommendedProductsCallback through
 * HairCareSurvey.access$6800. The consumed value must be a Throwable.
 */
final class RecommendedProductsErrorConsumer implements Functions.IoConsumer {
   private final HairCareSurvey.GetRecommendedProductsCallback callback;

   private RecommendedProductsErrorConsumer(HairCareSurvey.GetRecommendedProductsCallback callback) {
      this.callback = callback;
   }

   public static Functions.IoConsumer create(HairCareSurvey.GetRecommendedProductsCallback callback) {
      return new RecommendedProductsErrorConsumer(callback);
   }

   @Override
   public void consume(Object error) {
      HairCareSurvey.access$6800(this.callback, (Throwable)error);
   }
}
