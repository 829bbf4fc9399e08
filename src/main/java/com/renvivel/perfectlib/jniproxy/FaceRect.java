/*
 * Wraps a native rectangle with int left, top, right and bottom edges, read and written through
 * UIVenusJNI calls keyed by the stored address. It can be built empty, copied from another
 * FaceRect, or wrapped around an existing address, such as the items FaceRectVector.get returns.
 */
package com.renvivel.perfectlib.jniproxy;

public class FaceRect {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  protected FaceRect(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  protected static long getPointer(FaceRect obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFaceRect(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Edges are plain ints passed by value; this class does not check any ordering between left and
   * right or between top and bottom.
   */
  public void setLeft(int value) {
    UIVenusJNI.UIFaceRect_setLeft(nativePtr, this, value);
  }

  public int getLeft() {
    return UIVenusJNI.UIFaceRect_getLeft(nativePtr, this);
  }

  public void setTop(int value) {
    UIVenusJNI.UIFaceRect_setTop(nativePtr, this, value);
  }

  public int getTop() {
    return UIVenusJNI.UIFaceRect_getTop(nativePtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  public void setRight(int value) {
    UIVenusJNI.UIFaceRect_setRight(nativePtr, this, value);
  }

  public int getRight() {
    return UIVenusJNI.UIFaceRect_getRight(nativePtr, this);
  }

  public void setBottom(int value) {
    UIVenusJNI.UIFaceRect_setBottom(nativePtr, this, value);
  }

  public int getBottom() {
    return UIVenusJNI.UIFaceRect_getBottom(nativePtr, this);
  }

  public FaceRect() {
    this(UIVenusJNI.new_UIFaceRect__SWIG_0(), true);
  }

  // Native copy of src, owned by the new object
  public FaceRect(FaceRect src) {
    // A null src sends address 0L to the copy call.
    this(UIVenusJNI.new_UIFaceRect__SWIG_1(FaceRect.getPointer(src), src), true);
  }
}
