/*
 * A shared stateless action whose perform calls ApplyEffectUtility.access$8400 with no arguments.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SkuSetsNoopAction implements IoJsonAction {
   private static final SkuSetsNoopAction instance = new SkuSetsNoopAction();

   private SkuSetsNoopAction() {
   }

   public static IoJsonAction getInstance() {
      return instance;
   }

   @Override
   public void perform() {
      // No state is read or captured, so getInstance hands the same instance to every caller.
      ApplyEffectUtility.access$8400();
   }
}
