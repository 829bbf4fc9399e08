/*
 * Wraps a native mouth record holding many FacePoint landmarks: the corners, two top-lip and two
 * bottom-lip points, and a set of interp points (upper, lower, top, bottom and inner, each left
 * and right). Every pair of accessors follows one pattern. Setters pass the point's address
 * together with the point itself, and getters wrap a nonzero returned address in a FacePoint that
 * does not own it. Release or finalize frees the record only when ownsMemory is set.
 */
package com.renvivel.perfectlib.jniproxy;

public class FaceMouth {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  /**
   * Used when the address comes from elsewhere; with ownsMemory false, the mouth record outlives
   * this proxy's release.
   */
  protected FaceMouth(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  /**
   * Static and null-tolerant, so other proxies can pass a mouth that may be absent as address 0.
   */
  protected static long getPointer(FaceMouth obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  /**
   * Sends FacePoint.getPointer(value), which is 0L when value is null, together with value itself.
   */
  public void setInterpUpperLeft(FacePoint value) {
    UIVenusJNI.UIFaceMouth_interpUpperLeft_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getInterpUpperLeft() {
    long result = UIVenusJNI.UIFaceMouth_interpUpperLeft_get(nativePtr, this);
    // The returned FacePoint is a view with ownsMemory false; calling release on it only zeros its
    // own address.
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setInterpUpperRight(FacePoint value) {
    UIVenusJNI.UIFaceMouth_interpUpperRight_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getInterpUpperRight() {
    long result = UIVenusJNI.UIFaceMouth_interpUpperRight_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setInterpLowerLeft(FacePoint value) {
    UIVenusJNI.UIFaceMouth_interpLowerLeft_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getInterpLowerLeft() {
    long result = UIVenusJNI.UIFaceMouth_interpLowerLeft_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setInterpLowerRight(FacePoint value) {
    UIVenusJNI.UIFaceMouth_interpLowerRight_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getInterpLowerRight() {
    long result = UIVenusJNI.UIFaceMouth_interpLowerRight_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  /**
   * Zeroing nativePtr last means a proxy built without ownership still ends up detached, though
   * nothing is deleted.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFaceMouth(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void setLeftCorner(FacePoint value) {
    UIVenusJNI.UIFaceMouth_leftCorner_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  /**
   * Returns null rather than a wrapper around address 0, so callers must check the result before
   * reading x or y.
   */
  public FacePoint getLeftCorner() {
    long result = UIVenusJNI.UIFaceMouth_leftCorner_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  /**
   * Top-lip and bottom-lip landmarks come in numbered pairs, 1 and 2, each with its own setter and
   * getter.
   */
  public void setTopLip1(FacePoint value) {
    UIVenusJNI.UIFaceMouth_topLip1_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getTopLip1() {
    long result = UIVenusJNI.UIFaceMouth_topLip1_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  @Override
  protected void finalize() {
    release();
  }

  public void setTopLip2(FacePoint value) {
    UIVenusJNI.UIFaceMouth_topLip2_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getTopLip2() {
    long result = UIVenusJNI.UIFaceMouth_topLip2_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setRightCorner(FacePoint value) {
    UIVenusJNI.UIFaceMouth_rightCorner_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getRightCorner() {
    long result = UIVenusJNI.UIFaceMouth_rightCorner_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setBottomLip1(FacePoint value) {
    UIVenusJNI.UIFaceMouth_bottomLip1_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getBottomLip1() {
    long result = UIVenusJNI.UIFaceMouth_bottomLip1_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setBottomLip2(FacePoint value) {
    UIVenusJNI.UIFaceMouth_bottomLip2_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getBottomLip2() {
    long result = UIVenusJNI.UIFaceMouth_bottomLip2_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  /**
   * The interp setters below differ only in which native field they reach; each takes a FacePoint
   * address and the point.
   */
  public void setInterpTopLeft(FacePoint value) {
    UIVenusJNI.UIFaceMouth_interpTopLeft_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getInterpTopLeft() {
    long result = UIVenusJNI.UIFaceMouth_interpTopLeft_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setInterpTopRight(FacePoint value) {
    UIVenusJNI.UIFaceMouth_interpTopRight_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getInterpTopRight() {
    long result = UIVenusJNI.UIFaceMouth_interpTopRight_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setInterpBottomLeft(FacePoint value) {
    UIVenusJNI.UIFaceMouth_interpBottomLeft_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getInterpBottomLeft() {
    long result = UIVenusJNI.UIFaceMouth_interpBottomLeft_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setInterpBottomRight(FacePoint value) {
    UIVenusJNI.UIFaceMouth_interpBottomRight_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getInterpBottomRight() {
    long result = UIVenusJNI.UIFaceMouth_interpBottomRight_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setInterpInnerLeft(FacePoint value) {
    UIVenusJNI.UIFaceMouth_interpInnerLeft_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  /**
   * Like every getter here, this creates a new non-owning wrapper on each call.
   */
  public FacePoint getInterpInnerLeft() {
    long result = UIVenusJNI.UIFaceMouth_interpInnerLeft_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  public void setInterpInnerRight(FacePoint value) {
    UIVenusJNI.UIFaceMouth_interpInnerRight_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public FacePoint getInterpInnerRight() {
    long result = UIVenusJNI.UIFaceMouth_interpInnerRight_get(nativePtr, this);
    return (result == 0) ? null : new FacePoint(result, false);
  }

  /**
   * Allocates a fresh native mouth record and owns it, so this proxy is responsible for freeing
   * it.
   */
  public FaceMouth() {
    this(UIVenusJNI.new_UIFaceMouth__SWIG_0(), true);
  }
}
