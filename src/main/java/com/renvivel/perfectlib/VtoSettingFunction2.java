package com.renvivel.perfectlib;

final class VtoSettingFunction2 implements Functions.ThrowingFunction {

    private final VtoSetting setting;

    private VtoSettingFunction2(VtoSetting setting) {
        this.setting = setting;
    }

    public static Functions.ThrowingFunction create(VtoSetting setting) {
        return new VtoSettingFunction2(setting);
    }

    /**
     * Builds an effect from each mapping record, using the single VtoSetting captured when the
     * function was created.
     */
    @Override
    public Object map(Object value) {
        return PhotoMakeupInternal.buildEffectFromRecord(
                setting, (ProductMappingDatabase.MappingTable.ProductMappingRecord) value);
    }
}
