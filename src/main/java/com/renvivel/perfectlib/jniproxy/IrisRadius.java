package com.renvivel.perfectlib.jniproxy;

/**
 * Wraps a native iris radius, filled in by the engine's GetIrisRadius and read back with getValue().
 */
public class IrisRadius {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected IrisRadius(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(final IrisRadius obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIIrisRadius(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public  int getValue() {
    return UIVenusJNI.UIIrisRadius_getValue(nativePtr, this);
  }

  public IrisRadius() {
    this(UIVenusJNI.new_UIIrisRadius__SWIG_0(), true);
  }

  /**
   * A null other is passed on as pointer 0. The new wrapper always owns the native result.
   */
  public IrisRadius(final IrisRadius other) {
    this(UIVenusJNI.new_UIIrisRadius__SWIG_1(IrisRadius.getCPtr(other), other), true);
  }

}
