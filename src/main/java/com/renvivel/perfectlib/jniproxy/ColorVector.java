/*
 * Wraps a native vector of colours; add hands native code both the vector's pointer and the
 * colour's pointer from Color2.getCPtr, and release frees the vector only if this wrapper owns it.
 */
package com.renvivel.perfectlib.jniproxy;

public class ColorVector {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected ColorVector(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(final ColorVector obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIColorVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * A null colour travels as pointer 0.
   */
  public  void add(final Color2 x) {
    UIVenusJNI.UIColorVector_add(nativePtr, this, Color2.getCPtr(x), x);
  }

  @Override
  protected void finalize() {
    release();
  }

  public ColorVector() {
    this(UIVenusJNI.new_UIColorVector__SWIG_0(), true);
  }

}
