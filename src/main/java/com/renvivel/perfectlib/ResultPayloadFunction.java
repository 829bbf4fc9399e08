package com.renvivel.perfectlib;

/**
 * Does the same unwrapping as ResultValueFunction: it casts to Holder.Optional and returns get,
 * through one shared instance.
 */
final class ResultPayloadFunction implements Functions.ThrowingFunction {
   private static final ResultPayloadFunction instance = new ResultPayloadFunction();

   private ResultPayloadFunction() {
   }

   public static Functions.ThrowingFunction getInstance() {
      return instance;
   }

   @Override
   public Object apply(Object optional) {
      return ((Holder.Optional)optional).get();
   }
}
