/*
 * Binds a TargetProcessor, a Target and an int index so the call settings.apply(target, index) can
 * be passed along as a Runnable. The constructor is private, so outside code uses create. Each run
 * repeats the call with the captured values.
 */
package com.renvivel.perfectlib.makeupcam.camera;

final class SettingsIntTask implements Runnable {
  private final MakeupCamera.TargetProcessor settings;
  private final MakeupCamera.Target target;
  private final int index;

  private SettingsIntTask(MakeupCamera.TargetProcessor settings, MakeupCamera.Target target, int index) {
    this.settings = settings;
    this.target = target;
    this.index = index;
  }

  public static Runnable create(MakeupCamera.TargetProcessor settings, MakeupCamera.Target target, int index) {
    return new SettingsIntTask(settings, target, index);
  }

  @Override
  public void run() {
    settings.apply(this.target, this.index);
  }
}
