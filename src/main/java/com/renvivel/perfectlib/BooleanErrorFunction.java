package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

/**
 * Keeps a boxed Boolean, which may be null, and passes it with each error to
 * PerfectLib.onCacheUpdateError.
 */
final class BooleanErrorFunction implements Function {
   private final Boolean value;

   private BooleanErrorFunction(Boolean value) {
      this.value = value;
   }

   public static Function create(Boolean value) {
      return new BooleanErrorFunction(value);
   }

   @Override
   public Object apply(Object error) {
      return PerfectLib.onCacheUpdateError(this.value, (Throwable)error);
   }
}
