/*
 * Binds a TargetHandler, a Target and an int so the call owner.apply(target, value) can be passed
 * along as a Runnable. Each run repeats that call with the values captured at create time.
 */
package com.renvivel.perfectlib.makeupcam.camera;

final class IntTaskA implements Runnable {
  private final MakeupCamera.TargetHandler owner;
  private final MakeupCamera.Target target;
  private final int value;

  private IntTaskA(MakeupCamera.TargetHandler owner, MakeupCamera.Target target, int value) {
    this.owner = owner;
    this.target = target;
    this.value = value;
  }

  public static Runnable create(MakeupCamera.TargetHandler owner, MakeupCamera.Target target, int value) {
    return new IntTaskA(owner, target, value);
  }

  @Override
  public void run() {
    owner.apply(this.target, this.value);
  }
}
