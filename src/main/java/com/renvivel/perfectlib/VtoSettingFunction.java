package com.renvivel.perfectlib;

/**
 * A shared stateless function that converts a VtoSetting through PhotoMakeupInternal.access$4700.
 * Other inputs fail the cast.
 */
final class VtoSettingFunction implements Functions.ThrowingFunction {
   private static final VtoSettingFunction instance = new VtoSettingFunction();

   private VtoSettingFunction() {
   }

   public static Functions.ThrowingFunction getInstance() {
      return instance;
   }

   @Override
   public Object apply(Object setting) {
      return PhotoMakeupInternal.access$4700((VtoSetting)setting);
   }
}
