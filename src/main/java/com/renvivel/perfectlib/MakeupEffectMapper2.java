package com.renvivel.perfectlib;

/**
 * Maps a Boolean query result into an effect result for the effect fixed at creation.
 */
final class MakeupEffectMapper2 implements Functions.ThrowingFunction {
   private final MakeupEffect effect;

   private MakeupEffectMapper2(MakeupEffect effect) {
      this.effect = effect;
   }

   public static Functions.ThrowingFunction create(MakeupEffect effect) {
      return new MakeupEffectMapper2(effect);
   }

   @Override
   public Object map(Object arg) {
      final Boolean query = (Boolean) arg;
      return SkuHandler.handleEffectResult(effect, query);
   }
}
