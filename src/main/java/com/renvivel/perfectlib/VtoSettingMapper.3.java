/*
 * Shared stateless ThrowingFunction that casts its input to VtoSetting and returns
 * PhotoMakeupInternal.convertVtoSetting for it, and getInstance always returns the one instance.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class VtoSettingMapper implements ThrowingFunction {
    private static final VtoSettingMapper instance = new VtoSettingMapper();

    private VtoSettingMapper() {
    }

    public static ThrowingFunction getInstance() {
        return instance;
    }

    @Override
    public Object map(Object arg) {
        return PhotoMakeupInternal.convertVtoSetting((VtoSetting) arg);
    }
}
