/*
 * A shared filter with no fields. It keeps an ApplySkuInfo when
 * PhotoMakeupInternal.isValidApplyInfo returns true for it.
 */
package com.renvivel.perfectlib;

import util.function.Filter;

final class ValidityPredicate implements Filter {
   private static final ValidityPredicate INSTANCE = new ValidityPredicate();

   private ValidityPredicate() {
   }

   public static Filter getInstance() {
      return INSTANCE;
   }

   @Override
   public boolean matches(Object arg) {
      final ApplyEffectUtility.ApplySkuInfo info = (ApplyEffectUtility.ApplySkuInfo) arg;
      return PhotoMakeupInternal.isValidApplyInfo(info);
   }
}
