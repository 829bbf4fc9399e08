/*
 * Stateless RxJava Predicate singleton that keeps an EffectId only when
 * MakeupCamInternal.hasProductOrSkuSet returns true for it, and drops the rest.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Predicate;

final class EffectIdPredicate implements Predicate {
  private static final EffectIdPredicate INSTANCE = new EffectIdPredicate();
  
  private EffectIdPredicate() {
  }
  
  public static Predicate getInstance() {
    return INSTANCE;
  }
  
  @Override
  public boolean test(Object effectId) {
    return MakeupCamInternal.hasProductOrSkuSet((EffectId)effectId);
  }
}
