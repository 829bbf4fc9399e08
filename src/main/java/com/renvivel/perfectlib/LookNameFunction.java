package com.renvivel.perfectlib;

/**
 * Looks up downloaded look info by name on the bound handler. The input must be a String.
 */
final class LookNameFunction implements Functions.ThrowingFunction {
   private final LookHandler handler;

   private LookNameFunction(LookHandler handler) {
      this.handler = handler;
   }

   public static Functions.ThrowingFunction create(LookHandler handler) {
      return new LookNameFunction(handler);
   }

   @Override
   public Object apply(Object name) {
      return this.handler.getDownloadedLookInfo((String)name);
   }
}
