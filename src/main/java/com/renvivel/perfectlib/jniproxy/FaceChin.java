/*
 * Wraps a native chin record with a single center FacePoint, following the same
 * address-plus-ownership pattern as the other face-part proxies here.
 */
package com.renvivel.perfectlib.jniproxy;

public class FaceChin {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  protected FaceChin(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  protected static long getPointer(FaceChin obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFaceChin(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setCenter(FacePoint value) {
    UIVenusJNI.UIFaceChin_center_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getCenter() {
    // A zero address maps to null; any other address becomes a FacePoint with ownsMemory false, so
    // releasing it never deletes the chin's storage.
    long result = UIVenusJNI.UIFaceChin_center_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  @Override
  protected void finalize() {
    release();
  }

  public FaceChin() {
    this(UIVenusJNI.new_UIFaceChin__SWIG_0(), true);
  }
}
