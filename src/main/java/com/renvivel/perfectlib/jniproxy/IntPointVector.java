package com.renvivel.perfectlib.jniproxy;

/**
 * Owns its native vector of int points when built by the public constructor; release() frees it at most once.
 */
public class IntPointVector {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected IntPointVector(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(final IntPointVector obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIIntPointVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  /**
   * A null x becomes pointer 0. x is passed too, so it stays reachable during the call.
   */
  public  void add(final IntPoint x) {
    UIVenusJNI.UIIntPointVector_add(nativePtr, this, IntPoint.getCPtr(x), x);
  }

  public IntPointVector() {
    this(UIVenusJNI.new_UIIntPointVector__SWIG_0(), true);
  }

}
