/*
 * Captures a SKU list and runs SkuHandler.querySkuListSync on it only when call() is invoked, so
 * the caller decides when the synchronous query runs.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.concurrent.Callable;

final class SkuListCallable implements Callable {
   private final List skuList;

   private SkuListCallable(List skuList) {
      this.skuList = skuList;
   }

   public static Callable create(List skuList) {
      return new SkuListCallable(skuList);
   }

   @Override
   public Object call() {
      return SkuHandler.querySkuListSync(this.skuList);
   }
}
