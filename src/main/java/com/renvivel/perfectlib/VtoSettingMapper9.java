/*
 * Shared stateless ThrowingFunction that maps a MakeupData.ColorValue to the value
 * MakeupCamInternal.convertColor returns.
 */
package com.renvivel.perfectlib;

import makeup.pattern.MakeupData;
import util.function.ThrowingFunction;

final class VtoSettingMapper9 implements ThrowingFunction {
    private static final VtoSettingMapper9 INSTANCE = new VtoSettingMapper9();
    private VtoSettingMapper9() {
    }

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object key) {
        return MakeupCamInternal.convertColor((MakeupData.ColorValue) key);
    }
}
