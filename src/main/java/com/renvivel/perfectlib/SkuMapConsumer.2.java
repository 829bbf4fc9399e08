package com.renvivel.perfectlib;

import java.util.HashMap;

final class SkuMapConsumer implements Functions.IoBiConsumer {
   private static final SkuMapConsumer INSTANCE = new SkuMapConsumer();

   private SkuMapConsumer() {
   }

   public static Functions.IoBiConsumer get() {
      return INSTANCE;
   }

   @Override
   public void accept(Object map, Object record) {
      SkuHandler.putRecord((HashMap)map, (ProductMappings.ProductMappingDatabase.ProductMappingRecord)record);
   }
}
