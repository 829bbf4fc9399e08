/*
 * A shared stateless Function that returns the value inside each Guava Optional; its body is the
 * same as ResultPayloadFunction's.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import io.reactivex.functions.Function;

final class ResultValueFunction implements Function {
   private static final ResultValueFunction instance = new ResultValueFunction();

   private ResultValueFunction() {
   }

   public static Function getInstance() {
      return instance;
   }

   @Override
   public Object apply(Object optional) {
      // An absent Optional makes get throw IllegalStateException, and a non-Optional input throws
      // ClassCastException.
      return ((Optional)optional).get();
   }
}
