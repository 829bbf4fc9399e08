/*
 * A shared two-argument consumer. It casts its first value to a Map and its second to ProductInfo,
 * then passes both to SkuHandler.putProductInfo.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import util.function.IoBiConsumer;

final class ProductInfoConsumer implements IoBiConsumer {
   private static final ProductInfoConsumer INSTANCE = new ProductInfoConsumer();

   private ProductInfoConsumer() {
   }

   public static IoBiConsumer getInstance() {
      return INSTANCE;
   }

   @Override
   public void accept(Object arg1, Object arg2) {
      // The order of the arguments matters: swapping them makes these casts throw
      // ClassCastException.
      final Map map = (Map) arg1;
      final ProductInfo productInfo = (ProductInfo) arg2;
      SkuHandler.putProductInfo(map, productInfo);
   }
}
