package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look.LookListResponse.LookItem;
import util.function.ThrowingFunction;

/**
 * A shared stateless mapper that turns one LookItem into the result of
 * LookHandler.access$7400.
 */
final class LookFunction implements ThrowingFunction {
   private static final LookFunction instance = new LookFunction();

   private LookFunction() {
   }

   public static ThrowingFunction getInstance() {
      return instance;
   }

   @Override
   public Object map(Object item) {
      return LookHandler.access$7400((LookItem)item);
   }
}
