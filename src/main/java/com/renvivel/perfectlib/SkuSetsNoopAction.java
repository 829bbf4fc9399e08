package com.renvivel.perfectlib;

/**
 * A shared stateless instance. perform uses no context and only calls
 * ApplyEffectUtility.access$8400.
 */
final class SkuSetsNoopAction implements Functions.IoJsonAction {
   private static final SkuSetsNoopAction instance = new SkuSetsNoopAction();

   private SkuSetsNoopAction() {
   }

   public static Functions.IoJsonAction getInstance() {
      return instance;
   }

   @Override
   public void perform() {
      ApplyEffectUtility.access$8400();
   }
}
