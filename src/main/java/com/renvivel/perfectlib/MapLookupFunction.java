/*
 * Binds a fixed map into a ThrowingFunction that turns each String id into whatever
 * SkuHandler.getSkuInfoFromMap finds for that id in the map.
 */
package com.renvivel.perfectlib;

import java.util.Map;

import util.function.ThrowingFunction;

final class MapLookupFunction implements ThrowingFunction {
   private final Map map;

   private MapLookupFunction(Map map) {
      this.map = map;
   }

   public static ThrowingFunction create(Map map) {
      return new MapLookupFunction(map);
   }

   @Override
   public Object map(Object value) {
      return SkuHandler.getSkuInfoFromMap(this.map, (String) value);
   }
}
