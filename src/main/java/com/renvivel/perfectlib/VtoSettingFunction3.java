package com.renvivel.perfectlib;

/**
 * Stateless mapper from VtoSetting through MakeupCamInternal.withSku, shared as one instance.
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
        return MakeupCamInternal.withSku((VtoSetting) obj);
    }
}
