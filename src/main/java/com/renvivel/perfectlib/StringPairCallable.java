package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

/**
 * Both fields are Strings, so swapping first and second compiles but changes what
 * ProductMappingUtility.findBySkuAndItem receives.
 */
final class StringPairCallable implements Callable {
   private final String first;
   private final String second;

   private StringPairCallable(String first, String second) {
      this.first = first;
      this.second = second;
   }

   public static Callable create(String first, String second) {
      return new StringPairCallable(first, second);
   }

   @Override
   public Object call() {
      return ProductMappingUtility.findBySkuAndItem(this.first, this.second);
   }
}
