/*
 * An RxJava Function that keeps one PhotoMakeupInternal and returns the result of
 * PhotoMakeupInternal.access$7400 for each BeautifierSetting it maps, passing that owner along.
 */
package com.renvivel.perfectlib;

import stylist.BeautifierSetting;
import io.reactivex.functions.Function;

final class BeautifierSettingFunction implements Function {
   private final PhotoMakeupInternal owner;

   private BeautifierSettingFunction(PhotoMakeupInternal owner) {
      this.owner = owner;
   }

   public static Function create(PhotoMakeupInternal owner) {
      return new BeautifierSettingFunction(owner);
   }

   @Override
   public Object apply(Object setting) {
      // Input that is not a BeautifierSetting throws ClassCastException here, before access$7400
      // runs.
      return PhotoMakeupInternal.access$7400(this.owner, (BeautifierSetting)setting);
   }
}
