/*
 * RxJava Function that pairs the VtoSetting given at creation with each
 * ProductMappings.Entry.ProductMappingRecord and returns MakeupCamInternal.access$11200 for them;
 * any other input type fails the cast.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class VtoSettingMapper implements Function {
    private final VtoSetting setting;

    private VtoSettingMapper(VtoSetting vtoSetting) {
        this.setting = vtoSetting;
    }

    public static Function create(VtoSetting vtoSetting) {
        return new VtoSettingMapper(vtoSetting);
    }

    @Override
    public Object apply(Object value) {
        return MakeupCamInternal.access$11200(setting, (ProductMappings.Entry.ProductMappingRecord) value);
    }
}
