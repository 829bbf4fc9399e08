package com.renvivel.perfectlib;

import app.sku.Result;
import util.function.ThrowingFunction;

/**
 * Shared stateless mapper that extracts the value carried by a Result.
 */
final class ImageResultMapper implements ThrowingFunction {
   private static final ImageResultMapper INSTANCE = new ImageResultMapper();

   private ImageResultMapper() {
   }

   public static ThrowingFunction getInstance() {
      return INSTANCE;
   }

   @Override
   public Object map(Object arg) {
      final Result result = (Result) arg;
      return ApplyEffectUtility.extractValue(result);
   }
}
