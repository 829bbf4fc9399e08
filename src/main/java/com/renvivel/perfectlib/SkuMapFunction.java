/*
 * Maps a String key to the result of SkuHandler.access$9800, passing along the download session
 * and map captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.Map;
import io.reactivex.functions.Function;

final class SkuMapFunction implements Function {
   private final com.renvivel.perfectlib.internal.DownloadCancelable session;
   private final Map map;

   private SkuMapFunction(com.renvivel.perfectlib.internal.DownloadCancelable session, Map map) {
      this.session = session;
      this.map = map;
   }

   public static Function create(com.renvivel.perfectlib.internal.DownloadCancelable session, Map map) {
      return new SkuMapFunction(session, map);
   }

   @Override
   public Object apply(Object key) {
      // Every key this instance maps shares the same session and map; a non-String key throws
      // ClassCastException before access$9800 runs.
      return SkuHandler.access$9800(this.session, this.map, (String)key);
   }
}
