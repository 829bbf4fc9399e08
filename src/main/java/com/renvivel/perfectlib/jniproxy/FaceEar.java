/*
 * Wraps a native ear record exposing top and bottom FacePoint landmarks; the object holds the
 * native address, and whether release may delete it depends on which constructor built it.
 */
package com.renvivel.perfectlib.jniproxy;

public class FaceEar {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  /**
   * Wraps an existing address without allocating; pass true only if this proxy should delete the
   * record on release.
   */
  protected FaceEar(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  protected static long getPointer(FaceEar obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFaceEar(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setTop(FacePoint value) {
    // A null value is sent as address 0L, with the null reference alongside.
    UIVenusJNI.UIFaceEar_top_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getTop() {
    long result = UIVenusJNI.UIFaceEar_top_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setBottom(FacePoint value) {
    UIVenusJNI.UIFaceEar_bottom_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getBottom() {
    long result = UIVenusJNI.UIFaceEar_bottom_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  @Override
  protected void finalize() {
    release();
  }

  public FaceEar() {
    this(UIVenusJNI.new_UIFaceEar__SWIG_0(), true);
  }
}
