/*
 * Captures a MakeupLiveSession and six arguments so that a later call to MakeupLiveSession.applyA
 * can be passed around as a Runnable. The constructor is private, so code outside the class builds
 * one only through create.
 */
package com.renvivel.perfectlib.makeupcam.camera;

final class ApplyTaskA implements Runnable {
  private final MakeupLiveSession target;
  private final String name;
  private final String value;
  private final String label;
  private final String tag;
  private final String extra;
  private final Object payload;

  private ApplyTaskA(MakeupLiveSession target, String name, String value, String label, String tag, String extra, Object payload) {
    this.target = target;
    this.name = name;
    this.value = value;
    this.label = label;
    this.tag = tag;
    this.extra = extra;
    this.payload = payload;
  }

  public static Runnable create(MakeupLiveSession target, String name, String value, String label, String tag, String extra, Object payload) {
    return new ApplyTaskA(target, name, value, label, tag, extra, payload);
  }

  @Override
  public void run() {
    // Each run passes the captured values unchanged to the static applyA, so running the task
    // twice repeats the call.
    MakeupLiveSession.applyA(target, name, value, label, tag, extra, payload);
  }
}
