/*
 * A mapper bound to one MakeupEffect. Each Boolean it receives is passed, with that effect, to
 * SkuHandler.handleEffectResult, and that call's result is returned.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class MakeupEffectMapper2 implements ThrowingFunction {
   private final MakeupEffect effect;

   private MakeupEffectMapper2(MakeupEffect effect) {
      this.effect = effect;
   }

   public static ThrowingFunction create(MakeupEffect effect) {
      return new MakeupEffectMapper2(effect);
   }

   @Override
   public Object map(Object arg) {
      final Boolean query = (Boolean) arg;
      return SkuHandler.handleEffectResult(effect, query);
   }
}
