package com.renvivel.perfectlib.jniproxy;

/**
 * The iris radius of a face as its face settings keep it: each settings object holds a native copy
 * of its own.
 */
public class AutoFocusParams extends IrisRadius {

  public AutoFocusParams() {
    super();
  }

  public AutoFocusParams(final IrisRadius other) {
    super(other);
  }

  public  int getIrisRadius() {
    return getValue();
  }

}
