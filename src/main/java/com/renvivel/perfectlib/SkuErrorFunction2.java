/*
 * Maps an error to the result of SkuHandler.access$12600, which also receives the two maps
 * captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import io.reactivex.functions.Function;

final class SkuErrorFunction2 implements Function {
   private final Map map;
   private final Map otherMap;

   private SkuErrorFunction2(Map map, Map otherMap) {
      this.map = map;
      // The map references are stored as given, so changes made to those maps after creation are
      // seen when apply runs.
      this.otherMap = otherMap;
   }

   public static Function create(Map map, Map otherMap) {
      return new SkuErrorFunction2(map, otherMap);
   }

   @Override
   public Object apply(Object error) {
      return SkuHandler.access$12600(this.map, this.otherMap, (Throwable)error);
   }
}
