package com.renvivel.perfectlib;

/**
 * Unwraps a Holder.Optional. Input of any other type throws ClassCastException before get runs.
 */
final class ResultValueFunction implements Functions.ThrowingFunction {
   private static final ResultValueFunction instance = new ResultValueFunction();

   private ResultValueFunction() {
   }

   public static Functions.ThrowingFunction getInstance() {
      return instance;
   }

   @Override
   public Object apply(Object optional) {
      return ((Holder.Optional)optional).get();
   }
}
