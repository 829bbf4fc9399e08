/*
 * Stateless shared mapper that returns MakeupCamInternal.resolveSetting for each incoming
 * VtoSetting. A non-VtoSetting input fails the cast.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class VtoSettingMapper2 implements ThrowingFunction {
  private static final VtoSettingMapper2 INSTANCE = new VtoSettingMapper2();

  private VtoSettingMapper2() {}

  public static ThrowingFunction get() {
    return INSTANCE;
  }

  @Override
  public Object map(Object object) {
    return MakeupCamInternal.resolveSetting((VtoSetting)object);
  }
}
