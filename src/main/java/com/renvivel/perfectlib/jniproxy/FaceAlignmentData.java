/*
 * Holds a native face alignment record split into parts: left and right brows, eyes, ears and
 * shapes, plus nose, mouth, chin and forehead. Each setter hands native code the part's pointer
 * together with the part object. Each getter asks native code for a part and wraps the returned
 * pointer in a new Java object built with ownership set to true. MakeupEngine.getFaceAlignmentData
 * takes an instance's pointer as its output argument, after which the getters can read the parts.
 */
package com.renvivel.perfectlib.jniproxy;

/**
 * Creates and manages a structure of UIFaceAlignmentData.
 */
public class FaceAlignmentData {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected FaceAlignmentData(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Null gives 0, so MakeupEngine can pass an absent record.
   */
  protected static long getCPtr(final FaceAlignmentData obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Synchronized so a direct call and the one from finalize cannot both delete; ownership is
   * cleared before the delete and the pointer is zeroed either way, so repeat calls do nothing.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIFaceAlignmentData(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * The part object travels beside its pointer, which keeps it referenced for the length of the
   * native call; every setter here follows this pattern.
   */
  public  void setLeftBrow(final FaceBrow leftBrow) {
    UIVenusJNI.UIFaceAlignmentData_setLeftBrow(nativePtr, this, FaceBrow.getPointer(leftBrow), leftBrow);
  }

  public  void setChin(final FaceChin chin) {
    UIVenusJNI.UIFaceAlignmentData_setChin(nativePtr, this, FaceChin.getPointer(chin), chin);
  }

  public  void setLeftEar(final FaceEar leftEar) {
    UIVenusJNI.UIFaceAlignmentData_setLeftEar(nativePtr, this, FaceEar.getPointer(leftEar), leftEar);
  }

  public  void setLeftEye(final FaceEye leftEye) {
    UIVenusJNI.UIFaceAlignmentData_setLeftEye(nativePtr, this, FaceEye.getPointer(leftEye), leftEye);
  }

  @Override
  protected void finalize() {
    release();
  }

  public  void setForehead(final FaceForehead forehead) {
    UIVenusJNI.UIFaceAlignmentData_setForehead(nativePtr, this, FaceForehead.getPointer(forehead), forehead);
  }

  public  void setMouth(final FaceMouth mouth) {
    UIVenusJNI.UIFaceAlignmentData_setMouth(nativePtr, this, FaceMouth.getPointer(mouth), mouth);
  }

  public  void setNose(final FaceNose nose) {
    UIVenusJNI.UIFaceAlignmentData_setNose(nativePtr, this, FaceNose.getPointer(nose), nose);
  }

  public  void setLeftShape(final FaceShape leftShape) {
    UIVenusJNI.UIFaceAlignmentData_setLeftShape(nativePtr, this, FaceShape.getPointer(leftShape), leftShape);
  }

  /**
   * Nothing is cached: each call builds a fresh FaceBrow marked as owner of the pointer that
   * native code returned, so two calls give two distinct objects, and the same holds for every
   * getter below.
   */
  public  FaceBrow getLeftBrow() {
    return new FaceBrow(UIVenusJNI.UIFaceAlignmentData_getLeftBrow(nativePtr, this), true);
  }

  public  void setRightBrow(final FaceBrow rightBrow) {
    UIVenusJNI.UIFaceAlignmentData_setRightBrow(nativePtr, this, FaceBrow.getPointer(rightBrow), rightBrow);
  }

  public  void setRightEar(final FaceEar rightEar) {
    UIVenusJNI.UIFaceAlignmentData_setRightEar(nativePtr, this, FaceEar.getPointer(rightEar), rightEar);
  }

  public  void setRightEye(final FaceEye rightEye) {
    UIVenusJNI.UIFaceAlignmentData_setRightEye(nativePtr, this, FaceEye.getPointer(rightEye), rightEye);
  }

  public  void setRightShape(final FaceShape rightShape) {
    UIVenusJNI.UIFaceAlignmentData_setRightShape(nativePtr, this, FaceShape.getPointer(rightShape), rightShape);
  }

  public  FaceBrow getRightBrow() {
    return new FaceBrow(UIVenusJNI.UIFaceAlignmentData_getRightBrow(nativePtr, this), true);
  }

  public  FaceEye getLeftEye() {
    return new FaceEye(UIVenusJNI.UIFaceAlignmentData_getLeftEye(nativePtr, this), true);
  }

  public  FaceEye getRightEye() {
    return new FaceEye(UIVenusJNI.UIFaceAlignmentData_getRightEye(nativePtr, this), true);
  }

  public  FaceEar getLeftEar() {
    return new FaceEar(UIVenusJNI.UIFaceAlignmentData_getLeftEar(nativePtr, this), true);
  }

  public  FaceEar getRightEar() {
    return new FaceEar(UIVenusJNI.UIFaceAlignmentData_getRightEar(nativePtr, this), true);
  }

  public  FaceShape getLeftShape() {
    return new FaceShape(UIVenusJNI.UIFaceAlignmentData_getLeftShape(nativePtr, this), true);
  }

  public  FaceShape getRightShape() {
    return new FaceShape(UIVenusJNI.UIFaceAlignmentData_getRightShape(nativePtr, this), true);
  }

  public  FaceNose getNose() {
    return new FaceNose(UIVenusJNI.UIFaceAlignmentData_getNose(nativePtr, this), true);
  }

  public  FaceMouth getMouth() {
    return new FaceMouth(UIVenusJNI.UIFaceAlignmentData_getMouth(nativePtr, this), true);
  }

  public  FaceChin getChin() {
    return new FaceChin(UIVenusJNI.UIFaceAlignmentData_getChin(nativePtr, this), true);
  }

  public  FaceForehead getForehead() {
    return new FaceForehead(UIVenusJNI.UIFaceAlignmentData_getForehead(nativePtr, this), true);
  }

  public FaceAlignmentData() {
    this(UIVenusJNI.new_UIFaceAlignmentData__SWIG_0(), true);
  }

}
