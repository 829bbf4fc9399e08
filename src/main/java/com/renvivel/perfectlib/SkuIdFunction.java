/*
 * A single shared ThrowingFunction with no state that maps each String through SkuHandler.toSkuId.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class SkuIdFunction implements ThrowingFunction {
   private static final SkuIdFunction INSTANCE = new SkuIdFunction();

   private SkuIdFunction() {
   }

   public static ThrowingFunction getInstance() {
      return INSTANCE;
   }

   @Override
   public Object map(Object value) {
      return SkuHandler.toSkuId((String) value);
   }
}
