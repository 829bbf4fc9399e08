package com.renvivel.perfectlib.jniproxy;

/**
 * Handle over a native transform of an accessory model (NativeSetting is the form the settings keep).
 */
public class Transform {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected Transform(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(final Transform obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UITransform(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  /**
   * The result is a raw address of a new native copy; the caller wraps it.
   */
  protected static long copy(final Transform src) {
    return UIVenusJNI.UITransform_copy(Transform.getCPtr(src), src);
  }

  public Transform() {
    this(UIVenusJNI.new_UITransform__SWIG_0(), true);
  }

}
