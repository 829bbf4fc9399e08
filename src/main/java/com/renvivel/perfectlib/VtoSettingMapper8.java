/*
 * A shared mapper with no fields that maps each VtoSetting to whatever
 * PhotoMakeupInternal.resolveEffect returns for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class VtoSettingMapper8 implements ThrowingFunction {
   private static final VtoSettingMapper8 INSTANCE = new VtoSettingMapper8();

   private VtoSettingMapper8() {
   }

   public static ThrowingFunction getInstance() {
      return INSTANCE;
   }

   @Override
   public Object map(Object arg) {
      final VtoSetting setting = (VtoSetting) arg;
      return PhotoMakeupInternal.resolveEffect(setting);
   }
}
