/*
 * Maps each CommonUtils.ValueList through PhotoMakeupInternal.access$9200 and passes along the
 * boolean fixed at creation; the instance holds only that flag.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class BooleanResultFunction implements Function {
   private final boolean flag;

   private BooleanResultFunction(boolean flag) {
      this.flag = flag;
   }

   public static Function create(boolean flag) {
      return new BooleanResultFunction(flag);
   }

   @Override
   public Object apply(Object list) {
      // Input must be a CommonUtils.ValueList, or the cast throws ClassCastException.
      return PhotoMakeupInternal.access$9200(this.flag, (CommonUtils.ValueList)list);
   }
}
