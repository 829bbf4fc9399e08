/*
 * Maps a ProductMappingRecord to PhotoMakeupInternal.buildEffectFromRecord's result, pairing every
 * record with the one VtoSetting captured at creation. A value of another type fails the cast
 * before that call.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class VtoSettingFunction2 implements ThrowingFunction {

    private final VtoSetting setting;

    private VtoSettingFunction2(VtoSetting setting) {
        this.setting = setting;
    }

    public static ThrowingFunction create(VtoSetting setting) {
        return new VtoSettingFunction2(setting);
    }

    @Override
    public Object map(Object value) {
        return PhotoMakeupInternal.buildEffectFromRecord(
                setting, (ProductMappingDatabase.MappingTable.ProductMappingRecord) value);
    }
}
