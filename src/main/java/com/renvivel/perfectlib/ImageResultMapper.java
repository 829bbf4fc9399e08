package com.renvivel.perfectlib;

/**
 * Shared stateless mapper that extracts the value carried by a Response2.Result.
 */
final class ImageResultMapper implements Functions.ThrowingFunction {
   private static final ImageResultMapper INSTANCE = new ImageResultMapper();

   private ImageResultMapper() {
   }

   public static Functions.ThrowingFunction getInstance() {
      return INSTANCE;
   }

   @Override
   public Object map(Object arg) {
      final Response2.Result result = (Response2.Result) arg;
      return ApplyEffectUtility.extractValue(result);
   }
}
