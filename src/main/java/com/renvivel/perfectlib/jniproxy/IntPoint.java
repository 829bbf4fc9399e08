/*
 * Wraps one native point with int coordinates. The public constructor creates the point and owns
 * it. setX and setY write its fields in place. release, called directly or from finalize, deletes
 * the point only when owned and then sets the address to 0, so any later call finds nothing to
 * free.
 */
package com.renvivel.perfectlib.jniproxy;

/**
 * Handle over a native point with int coordinates, written only through native setters.
 */
public class IntPoint {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected IntPoint(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Null maps to address 0. IntPointVector.add uses this method to pass an element's address.
   */
  protected static long getCPtr(final IntPoint obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIIntPoint(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public  void setX(final int value) {
    UIVenusJNI.UIIntPoint_x_set(nativePtr, this, value);
  }

  public  void setY(final int value) {
    UIVenusJNI.UIIntPoint_y_set(nativePtr, this, value);
  }

  public IntPoint() {
    this(UIVenusJNI.new_UIIntPoint__SWIG_0(), true);
  }

}
