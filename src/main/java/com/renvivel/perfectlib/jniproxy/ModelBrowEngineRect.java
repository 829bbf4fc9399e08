/*
 * Wraps the native eyebrow rect that VenusPipelineSettings.configEyebrow takes three times, as its
 * left, right and front rects. Each setter writes one point straight into the native struct.
 * FacePointTriple sends its first, second and third points to tail, top and head.
 */
package com.renvivel.perfectlib.jniproxy;

/**
 * Handle over the native rect of an eyebrow model: its tail, top and head points.
 */
public class ModelBrowEngineRect {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  /**
   * cMemoryOwn decides whether release deletes the native rect. A wrapper given a borrowed address
   * only forgets that address.
   */
  protected ModelBrowEngineRect(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(final ModelBrowEngineRect obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIModelBrowEngineRect(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  /**
   * The point goes both as its address and as the object itself, so it stays reachable while the
   * native setter runs. The same holds for setTop and setHead.
   */
  public  void setTail(final FacePoint value) {
    UIVenusJNI.UIModelBrowEngineRect_tail_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public  void setTop(final FacePoint value) {
    UIVenusJNI.UIModelBrowEngineRect_top_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public  void setHead(final FacePoint value) {
    UIVenusJNI.UIModelBrowEngineRect_head_set(nativePtr, this, FacePoint.getPointer(value), value);
  }

  public ModelBrowEngineRect() {
    this(UIVenusJNI.new_UIModelBrowEngineRect__SWIG_0(), true);
  }

}
