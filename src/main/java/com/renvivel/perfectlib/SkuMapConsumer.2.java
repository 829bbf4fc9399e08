/*
 * Stateless shared two-argument consumer that hands a HashMap and a product-mapping record to
 * SkuHandler.putRecord. The first argument must be the map and the second the record, or a cast
 * fails.
 */
package com.renvivel.perfectlib;

import java.util.HashMap;
import util.function.IoBiConsumer;

final class SkuMapConsumer implements IoBiConsumer {
   private static final SkuMapConsumer INSTANCE = new SkuMapConsumer();

   private SkuMapConsumer() {
   }

   public static IoBiConsumer get() {
      return INSTANCE;
   }

   @Override
   public void accept(Object map, Object record) {
      SkuHandler.putRecord((HashMap)map, (ProductMappings.ProductMappingDatabase.ProductMappingRecord)record);
   }
}
