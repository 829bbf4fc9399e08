/*
 * Singleton mapper that casts its input to VtoSetting and returns MakeupCamInternal.buildVtoSku
 * for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class VtoSettingMapper implements ThrowingFunction {
    private static final VtoSettingMapper INSTANCE = new VtoSettingMapper();

    private VtoSettingMapper() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return MakeupCamInternal.buildVtoSku((VtoSetting) o);
    }
}
