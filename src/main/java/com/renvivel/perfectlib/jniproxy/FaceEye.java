/*
 * Wraps a native eye record with five FacePoint landmarks: left, top, right, bottom and center.
 * Setters pass the point's address and the point object to UIVenusJNI. Getters turn a returned
 * address into a borrowed FacePoint, or null when it is zero, so callers never own the points they
 * read.
 */
package com.renvivel.perfectlib.jniproxy;

public class FaceEye {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  protected FaceEye(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  protected static long getPointer(FaceEye obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  /**
   * Synchronized so that two threads releasing at once cannot both see a nonzero pointer with
   * ownership still set and delete the record twice.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFaceEye(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setLeft(FacePoint value) {
    UIVenusJNI.UIFaceEye_left_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  /**
   * Each call builds a fresh wrapper, so two reads of the same landmark give distinct Java objects
   * even when the addresses match.
   */
  public FacePoint getLeft() {
    long result = UIVenusJNI.UIFaceEye_left_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setTop(FacePoint value) {
    UIVenusJNI.UIFaceEye_top_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getTop() {
    long result = UIVenusJNI.UIFaceEye_top_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  @Override
  protected void finalize() {
    release();
  }

  public void setRight(FacePoint value) {
    UIVenusJNI.UIFaceEye_right_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getRight() {
    long result = UIVenusJNI.UIFaceEye_right_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setBottom(FacePoint value) {
    UIVenusJNI.UIFaceEye_bottom_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getBottom() {
    long result = UIVenusJNI.UIFaceEye_bottom_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setCenter(FacePoint value) {
    UIVenusJNI.UIFaceEye_center_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getCenter() {
    long result = UIVenusJNI.UIFaceEye_center_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  /**
   * Allocates a new native eye record and takes ownership, so release or finalize deletes it.
   */
  public FaceEye() {
    this(UIVenusJNI.new_UIFaceEye__SWIG_0(), true);
  }
}
