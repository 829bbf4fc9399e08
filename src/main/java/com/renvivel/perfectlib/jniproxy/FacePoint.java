/*
 * Wraps a native point with float x and y coordinates; instances returned by the face-part getters
 * borrow their memory, while those made with the public constructor own it.
 */
package com.renvivel.perfectlib.jniproxy;

public class FacePoint {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  protected FacePoint(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  protected static long getPointer(FacePoint obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFacePoint(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setX(float value) {
    UIVenusJNI.UIFacePoint_x_set(nativePtr, this, value);
  }

  public float getX() {
    // Returns the float by value, so the result is unaffected by later setX calls.
    return UIVenusJNI.UIFacePoint_x_get(nativePtr, this);
  }

  public void setY(float value) {
    UIVenusJNI.UIFacePoint_y_set(nativePtr, this, value);
  }

  public float getY() {
    return UIVenusJNI.UIFacePoint_y_get(nativePtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  /**
   * Points built here own their memory and are freed by release or finalize.
   */
  public FacePoint() {
    this(UIVenusJNI.new_UIFacePoint__SWIG_0(), true);
  }
}
