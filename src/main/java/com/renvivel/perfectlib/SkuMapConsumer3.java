/*
 * A shared two-argument consumer with no fields. The first value must be a Map and the second a
 * Sku, and both are passed to SkuHandler.addSkuToMap. It keeps nothing between calls, so one
 * instance serves every caller.
 */
package com.renvivel.perfectlib;

import java.util.Map;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import util.function.IoBiConsumer;

final class SkuMapConsumer3 implements IoBiConsumer {
   private static final SkuMapConsumer3 INSTANCE = new SkuMapConsumer3();

   private SkuMapConsumer3() {
   }

   public static IoBiConsumer getInstance() {
      return INSTANCE;
   }

   @Override
   public void accept(Object arg1, Object arg2) {
      final Map map = (Map) arg1;
      final Sku sku = (Sku) arg2;
      SkuHandler.addSkuToMap(map, sku);
   }
}
