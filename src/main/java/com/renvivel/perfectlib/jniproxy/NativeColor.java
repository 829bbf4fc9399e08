package com.renvivel.perfectlib.jniproxy;

/**
 * Handle over the engine's shimmer of a colour (UIShimmer): the colour as 0xAARRGGBB with its shimmer intensity, density and granularity.
 */
public class NativeColor {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected NativeColor(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(final NativeColor obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIShimmer(nativePtr);
      }
      nativePtr = 0;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public NativeColor(final int argb, final int intensity, final int density, final int granularity) {
    this(UIVenusJNI.new_UIShimmer__SWIG_0(argb, intensity, density, granularity), true);
  }

}
