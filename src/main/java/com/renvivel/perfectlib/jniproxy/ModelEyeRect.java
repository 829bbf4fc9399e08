/*
 * Wraps the native eye rect that the eye features of VenusPipelineSettings take: eyeshadow,
 * eyelash, eyeliner and double eyelid, and their tattoo variants. FaceQuad maps a mask's corners
 * onto its top, left, bottom and right points. release frees the struct once, and only when this
 * wrapper owns it.
 */
package com.renvivel.perfectlib.jniproxy;

/**
 * Handle over the native rect of an eye model: four points, set through native setters.
 */
public class ModelEyeRect {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected ModelEyeRect(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(final ModelEyeRect obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Synchronized, so a direct call and the finalizer can't both delete the same native rect.
   * ownsNative is cleared before the delete runs.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIModelEyeRect(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public  void setTop(final FacePoint value) {
    UIVenusJNI.UIModelEyeRect_top_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public  void setLeft(final FacePoint value) {
    UIVenusJNI.UIModelEyeRect_left_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public  void setBottom(final FacePoint value) {
    UIVenusJNI.UIModelEyeRect_bottom_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public  void setRight(final FacePoint value) {
    UIVenusJNI.UIModelEyeRect_right_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public ModelEyeRect() {
    this(UIVenusJNI.new_UIModelEyeRect__SWIG_0(), true);
  }

}
