package com.renvivel.perfectlib;

/**
 * The primitive flag is fixed at creation. apply requires a CommonUtils.ValueList and throws
 * ClassCastException for anything else.
 */
final class BooleanResultFunction implements Functions.ThrowingFunction {
   private final boolean flag;

   private BooleanResultFunction(boolean flag) {
      this.flag = flag;
   }

   public static Functions.ThrowingFunction create(boolean flag) {
      return new BooleanResultFunction(flag);
   }

   @Override
   public Object apply(Object list) {
      return PhotoMakeupInternal.access$9200(this.flag, (CommonUtils.ValueList)list);
   }
}
