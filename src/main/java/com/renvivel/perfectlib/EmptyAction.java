/*
 * Shared action with no state whose only step is ApplyEffectUtility.clearCache, so one instance
 * serves every caller.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class EmptyAction implements IoJsonAction {
  private static final EmptyAction INSTANCE = new EmptyAction();

  public static IoJsonAction getInstance() {
    return INSTANCE;
  }

  private EmptyAction() {
  }

  @Override
  public void perform() {
    ApplyEffectUtility.clearCache();
  }
}
