/*
 * Callable that defers SkuHandler.access$19800 for one MakeupEffect captured at create, and
 * returns its result each time call runs.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class MakeupEffectCallable implements Callable {
  private final MakeupEffect effect;
  
  private MakeupEffectCallable(MakeupEffect effect) {
    this.effect = effect;
  }
  
  public static Callable create(MakeupEffect effect) {
    return new MakeupEffectCallable(effect);
  }
  
  @Override
  public Object call() {
    return SkuHandler.access$19800(effect);
  }
}
