/*
 * Wraps a native wig luminance value: MakeupEngine.getAutoWigLuminanceParameter receives it by
 * pointer, and getValue reads the native int back. Instances from the public constructors own
 * their native object until release or finalization.
 */
package com.renvivel.perfectlib.jniproxy;

public class WigLuminance {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected WigLuminance(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(final WigLuminance obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIWigLuminance(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public  int getValue() {
    return UIVenusJNI.UIWigLuminance_getValue(nativePtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  public WigLuminance() {
    this(UIVenusJNI.new_UIWigLuminance__SWIG_0(), true);
  }

  /**
   * Makes a new owned native object from other's pointer; a null other sends pointer 0.
   */
  public WigLuminance(final WigLuminance other) {
    this(UIVenusJNI.new_UIWigLuminance__SWIG_1(WigLuminance.getCPtr(other), other), true);
  }

}
