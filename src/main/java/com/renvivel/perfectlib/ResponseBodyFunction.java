/*
 * A single shared ThrowingFunction that unwraps a SkuTreeResponse into its payloads; it holds no
 * state, so one instance serves every caller.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;

import util.function.ThrowingFunction;

final class ResponseBodyFunction implements ThrowingFunction {
   private static final ResponseBodyFunction INSTANCE = new ResponseBodyFunction();

   private ResponseBodyFunction() {
   }

   public static ThrowingFunction getInstance() {
      return INSTANCE;
   }

   @Override
   public Object map(Object value) {
      // Any input other than a SkuTreeResponse fails with ClassCastException.
      return ((SkuTreeResponse) value).getPayloads();
   }
}
