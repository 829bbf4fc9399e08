/*
 * Wraps a native shape record with two FacePoint landmarks, shape1 and shape2, under the same
 * ownership and release rules as the other face-part proxies.
 */
package com.renvivel.perfectlib.jniproxy;

public class FaceShape {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  protected FaceShape(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  protected static long getPointer(FaceShape obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFaceShape(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setShape1(FacePoint value) {
    // Forwards the point's address, or 0L for null, together with the point itself so that it
    // stays reachable during the call.
    UIVenusJNI.UIFaceShape_shape1_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getShape1() {
    // A nonzero address comes back as a FacePoint that does not own it; zero comes back as null.
    long result = UIVenusJNI.UIFaceShape_shape1_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setShape2(FacePoint value) {
    UIVenusJNI.UIFaceShape_shape2_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getShape2() {
    long result = UIVenusJNI.UIFaceShape_shape2_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  @Override
  protected void finalize() {
    release();
  }

  public FaceShape() {
    this(UIVenusJNI.new_UIFaceShape__SWIG_0(), true);
  }
}
