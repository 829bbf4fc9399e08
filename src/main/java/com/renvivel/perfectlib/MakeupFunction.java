/*
 * Maps each MakeupRecord to the result of LookHandler.access$6100, called with the LookHandler
 * captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class MakeupFunction implements Function {
   private final LookHandler handler;

   private MakeupFunction(LookHandler handler) {
      this.handler = handler;
   }

   public static Function create(LookHandler handler) {
      return new MakeupFunction(handler);
   }

   @Override
   public Object apply(Object record) {
      // Input of another type throws ClassCastException before access$6100 runs.
      return LookHandler.access$6100(this.handler, (com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord)record);
   }
}
