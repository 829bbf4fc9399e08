/*
 * A shared stateless Function that unwraps a Guava Optional by calling get.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Optional;
import io.reactivex.functions.Function;

final class ResultPayloadFunction implements Function {
   private static final ResultPayloadFunction instance = new ResultPayloadFunction();

   private ResultPayloadFunction() {
   }

   public static Function getInstance() {
      return instance;
   }

   @Override
   public Object apply(Object optional) {
      // Guava's Optional.get throws IllegalStateException on an absent value, and that exception
      // ends the mapping as an error.
      return ((Optional)optional).get();
   }
}
