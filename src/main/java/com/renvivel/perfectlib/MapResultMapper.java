package com.renvivel.perfectlib;

import java.util.HashMap;

/**
 * Keeps the makeup item list response so the later HashMap result can be combined with it in
 * resultFromMap.
 */
final class MapResultMapper implements Functions.ThrowingFunction {
   private final NetResponses.MakeupItemListResponse response;

   private MapResultMapper(NetResponses.MakeupItemListResponse response) {
      this.response = response;
   }

   public static Functions.ThrowingFunction create(NetResponses.MakeupItemListResponse response) {
      return new MapResultMapper(response);
   }

   @Override
   public Object map(Object object) {
      return ApplyRecorder.resultFromMap(this.response, (HashMap)object);
   }
}
