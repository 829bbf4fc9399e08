/*
 * A shared stateless Function that maps each VtoSetting to the result of
 * PhotoMakeupInternal.access$4700.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class VtoSettingFunction implements Function {
   private static final VtoSettingFunction instance = new VtoSettingFunction();

   private VtoSettingFunction() {
   }

   public static Function getInstance() {
      return instance;
   }

   @Override
   public Object apply(Object setting) {
      // Input that is not a VtoSetting throws ClassCastException.
      return PhotoMakeupInternal.access$4700((VtoSetting)setting);
   }
}
