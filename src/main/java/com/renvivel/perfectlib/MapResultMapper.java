/*
 * Mapping step that combines the makeup-item list response captured at creation with an incoming
 * HashMap through ApplyRecorder.resultFromMap and returns that result. An input that is not a
 * HashMap fails the cast.
 */
package com.renvivel.perfectlib;

import java.util.HashMap;
import app.net.response.MakeupItemListResponse;
import util.function.ThrowingFunction;

final class MapResultMapper implements ThrowingFunction {
   private final MakeupItemListResponse response;

   private MapResultMapper(MakeupItemListResponse response) {
      this.response = response;
   }

   public static ThrowingFunction create(MakeupItemListResponse response) {
      return new MapResultMapper(response);
   }

   @Override
   public Object map(Object object) {
      return ApplyRecorder.resultFromMap(this.response, (HashMap)object);
   }
}
