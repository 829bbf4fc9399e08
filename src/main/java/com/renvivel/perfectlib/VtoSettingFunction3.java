package com.renvivel.perfectlib;

/**
 * Stateless mapper from VtoSetting through MakeupCamInternal.access$4900, shared as one instance.
 */
final class VtoSettingFunction3 implements util.function.ThrowingFunction {
    private static final VtoSettingFunction3 INSTANCE = new VtoSettingFunction3();

    private VtoSettingFunction3() {
    }

    public static util.function.ThrowingFunction instance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object obj) {
        return MakeupCamInternal.access$4900((VtoSetting) obj);
    }
}
