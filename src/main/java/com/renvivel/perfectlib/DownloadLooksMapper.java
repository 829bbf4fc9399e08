/*
 * Acts as the error step of a look download. The incoming value is treated as a Throwable and
 * passed to LookHandler.onDownloadLookError, together with the captured list, map, callback,
 * shared AtomicInteger and index. Whatever that method returns becomes the mapped result.
 */
package com.renvivel.perfectlib;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import util.function.ThrowingFunction;

final class DownloadLooksMapper implements ThrowingFunction {
   private final List list;
   private final Map map;
   private final LookHandler.DownloadLooksCallback callback;
   /**
    * The same AtomicInteger given to create; this class never reads or changes it, so any counting
    * happens inside LookHandler.
    */
   private final AtomicInteger counter;
   private final int index;

   private DownloadLooksMapper(List list, Map map, LookHandler.DownloadLooksCallback callback, AtomicInteger counter, int index) {
      this.list = list;
      this.map = map;
      this.callback = callback;
      this.counter = counter;
      this.index = index;
   }

   public static ThrowingFunction create(List list, Map map, LookHandler.DownloadLooksCallback callback, AtomicInteger counter, int index) {
      return new DownloadLooksMapper(list, map, callback, counter, index);
   }

   @Override
   public Object map(Object arg) {
      // Only a Throwable is accepted; any other value throws ClassCastException instead of
      // reaching the error handler.
      final Throwable err = (Throwable) arg;
      return LookHandler.onDownloadLookError(list, map, callback, counter, index, err);
   }
}
