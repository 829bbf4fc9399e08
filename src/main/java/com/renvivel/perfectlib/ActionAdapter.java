/*
 * Adapts a SkuSource into an IoJsonAction, so each call to perform hands the stored source to
 * SkuHandler.processSkuSource again.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class ActionAdapter implements IoJsonAction {
   private final SkuDataForProtocol.SkuSource action;

   private ActionAdapter(SkuDataForProtocol.SkuSource action) {
      this.action = action;
   }

   public static IoJsonAction create(SkuDataForProtocol.SkuSource action) {
      return new ActionAdapter(action);
   }

   @Override
   public void perform() {
      SkuHandler.processSkuSource(action);
   }
}
