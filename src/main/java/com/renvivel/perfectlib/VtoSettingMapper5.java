/*
 * Shared, stateless Function that maps each VtoSetting to the result of
 * PhotoMakeupInternal.resolveVtoSetting. Input that is not a VtoSetting fails the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class VtoSettingMapper5 implements Function {
    private static final VtoSettingMapper5 INSTANCE = new VtoSettingMapper5();

    private VtoSettingMapper5() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object vtoSetting) {
        return PhotoMakeupInternal.resolveVtoSetting((VtoSetting) vtoSetting);
    }
}
