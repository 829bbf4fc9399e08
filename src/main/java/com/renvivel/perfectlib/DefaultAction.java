/*
 * Stateless IoJsonAction singleton whose perform only invokes ApplyEffectUtility.access$7700; the
 * one instance is shared.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class DefaultAction implements IoJsonAction {
  private static final DefaultAction INSTANCE = new DefaultAction();
  
  private DefaultAction() {
  }
  
  public static IoJsonAction getInstance() {
    return INSTANCE;
  }
  
  @Override
  public void perform() {
    ApplyEffectUtility.access$7700();
  }
}
