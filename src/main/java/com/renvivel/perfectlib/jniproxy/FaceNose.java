/*
 * Wraps a native nose record with left, top, right, bottom and bridgeTop FacePoint landmarks,
 * using a stored native address and an ownership flag to decide whether release deletes it.
 */
package com.renvivel.perfectlib.jniproxy;

public class FaceNose {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  /**
   * Stores the address and the flag only; no native call is made here.
   */
  protected FaceNose(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  protected static long getPointer(FaceNose obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  /**
   * For a proxy that does not own its record, release just sets nativePtr to 0 and leaves the
   * native memory alone.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFaceNose(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setLeft(FacePoint value) {
    UIVenusJNI.UIFaceNose_left_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getLeft() {
    long result = UIVenusJNI.UIFaceNose_left_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setTop(FacePoint value) {
    UIVenusJNI.UIFaceNose_top_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getTop() {
    long result = UIVenusJNI.UIFaceNose_top_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  @Override
  protected void finalize() {
    release();
  }

  public void setRight(FacePoint value) {
    UIVenusJNI.UIFaceNose_right_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getRight() {
    long result = UIVenusJNI.UIFaceNose_right_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setBottom(FacePoint value) {
    UIVenusJNI.UIFaceNose_bottom_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getBottom() {
    long result = UIVenusJNI.UIFaceNose_bottom_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  /**
   * As with the other setters, a null value reaches native code as address 0L.
   */
  public void setBridgeTop(FacePoint value) {
    UIVenusJNI.UIFaceNose_bridgeTop_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getBridgeTop() {
    // Zero becomes null; any other address is wrapped without ownership, so the nose record stays
    // responsible for the point.
    long result = UIVenusJNI.UIFaceNose_bridgeTop_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  /**
   * Takes ownership of a new native nose record.
   */
  public FaceNose() {
    this(UIVenusJNI.new_UIFaceNose__SWIG_0(), true);
  }
}
