package com.renvivel.perfectlib;

/**
 * Stateless shared mapper that resolves each VtoSetting through MakeupCamInternal.resolveSetting.
 */
final class VtoSettingMapper2 implements Functions.ThrowingFunction {
  private static final VtoSettingMapper2 INSTANCE = new VtoSettingMapper2();

  private VtoSettingMapper2() {}

  public static Functions.ThrowingFunction get() {
    return INSTANCE;
  }

  @Override
  public Object map(Object object) {
    return MakeupCamInternal.resolveSetting((VtoSetting)object);
  }
}
