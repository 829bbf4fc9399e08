/*
 * Wraps a native colour whose red, green and blue levels are set through native calls; ColorVector
 * reads its pointer through getCPtr, and release frees an owned colour at most once.
 */
package com.renvivel.perfectlib.jniproxy;

/**
 * Creates and manages a structure of UIColor.
 */
public class Color2 {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected Color2(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(final Color2 obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Later calls, including the one from finalize, find nativePtr at 0 and do nothing; a wrapper
   * built with cMemoryOwn false drops its pointer without deleting.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIColor(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public  void setRLevel(final int m_R_Level) {
    UIVenusJNI.UIColor_setRLevel(nativePtr, this, m_R_Level);
  }

  public  void setGLevel(final int m_G_Level) {
    UIVenusJNI.UIColor_setGLevel(nativePtr, this, m_G_Level);
  }

  public  void setBLevel(final int m_B_Level) {
    UIVenusJNI.UIColor_setBLevel(nativePtr, this, m_B_Level);
  }

  @Override
  protected void finalize() {
    release();
  }

  public Color2() {
    this(UIVenusJNI.new_UIColor__SWIG_0(), true);
  }

  public Color2(final int red, final int green, final int blue) {
    this(UIVenusJNI.new_UIColor__SWIG_1(red, green, blue), true);
  }

}
