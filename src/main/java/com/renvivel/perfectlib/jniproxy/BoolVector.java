/*
 * Wraps a native boolean vector held by raw pointer: the public constructor allocates and owns it,
 * add appends values through native calls, and release, which finalize also runs, frees it at most
 * once.
 */
package com.renvivel.perfectlib.jniproxy;

public class BoolVector {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected BoolVector(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Null maps to pointer 0.
   */
  protected static long getCPtr(final BoolVector obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIBoolVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public  void add(final boolean x) {
    UIVenusJNI.UIBoolVector_add(nativePtr, this, x);
  }

  @Override
  protected void finalize() {
    release();
  }

  public BoolVector() {
    this(UIVenusJNI.new_UIBoolVector__SWIG_0(), true);
  }

}
