/*
 * Wraps a native brow record holding four FacePoint landmarks (left, top, right, bottom) behind a
 * Java object that stores only the native address and an ownership flag. Each accessor forwards
 * that address, together with this object, to UIVenusJNI. Getters return non-owning FacePoint
 * views, or null for a zero address. The public constructor allocates and owns a new native
 * record, and release, called directly or from finalize, frees it once.
 */
package com.renvivel.perfectlib.jniproxy;

public class FaceBrow {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  protected FaceBrow(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  protected static long getPointer(FaceBrow obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  /**
   * Clearing ownsMemory before deleting, and zeroing nativePtr afterwards, makes repeat calls do
   * nothing, including the one from finalize.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFaceBrow(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setLeft(FacePoint value) {
    UIVenusJNI.UIFaceBrow_left_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getLeft() {
    long result = UIVenusJNI.UIFaceBrow_left_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setTop(FacePoint value) {
    UIVenusJNI.UIFaceBrow_top_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getTop() {
    long result = UIVenusJNI.UIFaceBrow_top_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  @Override
  protected void finalize() {
    release();
  }

  public void setRight(FacePoint value) {
    UIVenusJNI.UIFaceBrow_right_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getRight() {
    long result = UIVenusJNI.UIFaceBrow_right_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setBottom(FacePoint value) {
    UIVenusJNI.UIFaceBrow_bottom_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getBottom() {
    long result = UIVenusJNI.UIFaceBrow_bottom_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public FaceBrow() {
    this(UIVenusJNI.new_UIFaceBrow__SWIG_0(), true);
  }
}
