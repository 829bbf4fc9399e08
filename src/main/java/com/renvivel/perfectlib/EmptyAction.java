package com.renvivel.perfectlib;

final class EmptyAction implements Lambdas.IoJsonAction {
  private static final EmptyAction INSTANCE = new EmptyAction();

  public static Lambdas.IoJsonAction getInstance() {
    return INSTANCE;
  }

  private EmptyAction() {
  }

  @Override
  public void perform() {
    ApplyEffectUtility.clearCache();
  }
}
