/*
 * A shared consumer with no fields. It casts each value to a List of SKUs and hands it to
 * ProductMappingUtility.storeMappings, returning nothing.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class ListConsumer4 implements IoConsumer {
   private static final ListConsumer4 INSTANCE = new ListConsumer4();

   private ListConsumer4() {
   }

   public static IoConsumer getInstance() {
      return INSTANCE;
   }

   @Override
   public void consume(Object arg) {
      final List skuList = (List) arg;
      ProductMappingUtility.storeMappings(skuList);
   }
}
