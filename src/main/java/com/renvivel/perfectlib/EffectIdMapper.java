/*
 * Stateless Guava Function singleton that maps each EffectId through
 * MakeupCamInternal.productIdOf; an input of any other type throws ClassCastException.
 */
package com.renvivel.perfectlib;

import com.google.common.base.Function;

final class EffectIdMapper implements Function {
  private static final EffectIdMapper INSTANCE = new EffectIdMapper();
  
  private EffectIdMapper() {
  }
  
  public static Function getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object effectId) {
    return MakeupCamInternal.productIdOf((EffectId)effectId);
  }
}
