package com.renvivel.perfectlib;

/**
 * Stateless singleton that maps a VtoSetting through resolveVtoSetting. Other input types fail the
 * cast.
 */
final class VtoSettingMapper5 implements Functions.ThrowingFunction {
    private static final VtoSettingMapper5 INSTANCE = new VtoSettingMapper5();

    private VtoSettingMapper5() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object vtoSetting) {
        return PhotoMakeupInternal.resolveVtoSetting((VtoSetting) vtoSetting);
    }
}
