package com.renvivel.perfectlib;

final class DefaultAction implements Functions.IoJsonAction {
  /**
   * No captured state, so one shared instance serves every use.
   */
  private static final DefaultAction INSTANCE = new DefaultAction();
  
  private DefaultAction() {
  }
  
  public static Functions.IoJsonAction getInstance() {
    return INSTANCE;
  }
  
  @Override
  public void perform() {
    ApplyEffectUtility.access$7700();
  }
}
