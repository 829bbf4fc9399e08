package com.renvivel.perfectlib;

import com.renvivel.perfectlib.Holder;

/**
 * Mapper with no state that converts each ColorValue through MakeupCamInternal.convertColor. One
 * instance is shared.
 */
final class VtoSettingMapper9 implements Holder.Mapper {
    private static final VtoSettingMapper9 INSTANCE = new VtoSettingMapper9();
    private VtoSettingMapper9() {
    }

    public static Holder.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object key) {
        return MakeupCamInternal.convertColor((Pipeline.MakeupData.ColorValue) key);
    }
}
