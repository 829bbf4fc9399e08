package com.renvivel.perfectlib;

final class EffectIdMapper implements Holder.Mapper {
  /**
   * No state, so the single instance is shared by every caller.
   */
  private static final EffectIdMapper INSTANCE = new EffectIdMapper();
  
  private EffectIdMapper() {
  }
  
  public static Holder.Mapper getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object effectId) {
    return MakeupCamInternal.access$9600((EffectId)effectId);
  }
}
