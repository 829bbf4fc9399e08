/*
 * Wraps a native sequence of rectangles; get hands out FaceRect views into it, and release or
 * finalize frees the sequence when this proxy owns it.
 */
package com.renvivel.perfectlib.jniproxy;

public class FaceRectVector {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  protected FaceRectVector(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  protected static long getPointer(FaceRectVector obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  /**
   * Gives the same result as getPointer, including 0 for null.
   */
  protected static long getCPtr(FaceRectVector obj) {
    return getPointer(obj);
  }

  public FaceRect get(int index) {
    // Unlike the point getters, this has no zero check, so it never returns null, and the FaceRect
    // it returns never owns its memory.
    return new FaceRect(UIVenusJNI.UIFaceRectVector_get(nativePtr, this, index), false);
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFaceRectVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public FaceRectVector() {
    this(UIVenusJNI.new_UIFaceRectVector__SWIG_0(), true);
  }
}
