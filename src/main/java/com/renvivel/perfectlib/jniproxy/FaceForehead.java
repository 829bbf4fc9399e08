/*
 * Wraps a native forehead record with middle, left and right FacePoint landmarks, reached through
 * UIVenusJNI calls keyed by the stored native address.
 */
package com.renvivel.perfectlib.jniproxy;

public class FaceForehead {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  protected FaceForehead(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  /**
   * Returns 0 for null, so callers can hand an absent forehead to native code without a null
   * check.
   */
  protected static long getPointer(FaceForehead obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFaceForehead(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setMiddle(FacePoint value) {
    // Passing value as well as its address keeps the Java point reachable while the native call
    // runs.
    UIVenusJNI.UIFaceForehead_middle_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getMiddle() {
    long result = UIVenusJNI.UIFaceForehead_middle_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setLeft(FacePoint value) {
    UIVenusJNI.UIFaceForehead_left_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getLeft() {
    long result = UIVenusJNI.UIFaceForehead_left_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  @Override
  protected void finalize() {
    release();
  }

  public void setRight(FacePoint value) {
    UIVenusJNI.UIFaceForehead_right_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getRight() {
    long result = UIVenusJNI.UIFaceForehead_right_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public FaceForehead() {
    this(UIVenusJNI.new_UIFaceForehead__SWIG_0(), true);
  }
}
