/*
 * Maps any input to the result of PhotoMakeupInternal.access$5400, together with the String
 * captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class StringValueFunction implements Function {
   private final String value;

   private StringValueFunction(String value) {
      this.value = value;
   }

   public static Function create(String value) {
      return new StringValueFunction(value);
   }

   @Override
   public Object apply(Object input) {
      // The input is passed uncast as an Object, so a value of any type reaches access$5400.
      return PhotoMakeupInternal.access$5400(this.value, input);
   }
}
