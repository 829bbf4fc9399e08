/*
 * Maps a look name String to LookHandler.getDownloadedLookInfo on the handler captured at
 * creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class LookNameFunction implements Function {
   private final LookHandler handler;

   private LookNameFunction(LookHandler handler) {
      this.handler = handler;
   }

   public static Function create(LookHandler handler) {
      return new LookNameFunction(handler);
   }

   @Override
   public Object apply(Object name) {
      // This calls an instance method rather than a static bridge, so the result depends on which
      // LookHandler was passed to create.
      return this.handler.getDownloadedLookInfo((String)name);
   }
}
