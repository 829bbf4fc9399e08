/*
 * Maps each ProductMappingRecord to MakeupCamInternal.mapSettingByRecord, together with the
 * VtoSetting captured at creation.
 */
package com.renvivel.perfectlib;

import app.database.ProductMappingDatabase;
import io.reactivex.functions.Function;

final class VtoSettingMapper implements Function {
   private final VtoSetting setting;

   private VtoSettingMapper(VtoSetting setting) {
      this.setting = setting;
   }

   public static Function create(VtoSetting setting) {
      return new VtoSettingMapper(setting);
   }

   @Override
   public Object apply(Object record) {
      // Every record this instance maps is paired with the same setting; a record of another type
      // throws ClassCastException.
      return MakeupCamInternal.mapSettingByRecord(this.setting, (ProductMappingDatabase.ProductMappingRecord)record);
   }
}
