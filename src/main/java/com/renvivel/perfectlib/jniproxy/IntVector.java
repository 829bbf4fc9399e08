/*
 * Wraps a native vector of ints that the pipeline settings take as alphas, eye sides, render types
 * or blend modes. Callers fill it with add before passing it to a config call. size asks the
 * native vector for its count on each call and keeps no copy on the Java side.
 */
package com.renvivel.perfectlib.jniproxy;

/**
 * Owns its native vector of ints when built by the public constructor; release() frees it at most once.
 */
public class IntVector {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected IntVector(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(final IntVector obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Sets the address to 0 even for a borrowed vector, so a second call or the later finalize does
   * nothing.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIIntVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public  long size() {
    return UIVenusJNI.UIIntVector_size(nativePtr, this);
  }

  public  void add(final int x) {
    UIVenusJNI.UIIntVector_add(nativePtr, this, x);
  }

  public IntVector() {
    this(UIVenusJNI.new_UIIntVector__SWIG_0(), true);
  }

}
