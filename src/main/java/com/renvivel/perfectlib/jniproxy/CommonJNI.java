package com.renvivel.perfectlib.jniproxy;

import app.common.NativeLoader;

/**
 * Static native entry points of the engine's image buffer (CImageBuffer), bound by their JNI short
 * names like those of UIVenusJNI. The first long parameter of each instance binding is the raw
 * native address of the buffer, and the proxy after it keeps the wrapper reachable for the call.
 */
public class CommonJNI {
  // Loads the native library before any binding is used.
  static {
    NativeLoader.load();
  }

  public final static native long new_CImageBuffer__SWIG_0(int jarg1);
  public final static native long new_CImageBuffer__SWIG_1();
  public final static native void delete_CImageBuffer(long jarg1);
  public final static native boolean CImageBuffer_SwapColorChannel__SWIG_0(long jarg1, ImageBuffer jarg1_);
  public final static native boolean CImageBuffer_SwapColorChannel__SWIG_1(long jarg1, ImageBuffer jarg1_, long jarg2, ImageBuffer jarg2_);
  public final static native boolean CImageBuffer_CopyImageBufferToImageBuffer__SWIG_0(long jarg1, ImageBuffer jarg1_, long jarg2, ImageBuffer jarg2_, long jarg3, ImageCopyOptions jarg3_);
  public final static native boolean CImageBuffer_ConvertColorDepth(long jarg1, ImageBuffer jarg1_, long jarg2, ImageBuffer jarg2_);
  public final static native void CImageBuffer_SetAccessMode(long jarg1, ImageBuffer jarg1_, int jarg2);
  public final static native void CImageBuffer_SetPixelFormat(long jarg1, ImageBuffer jarg1_, int jarg2);
  public final static native boolean CImageBuffer_CreateBuffer(long jarg1, ImageBuffer jarg1_, long jarg2, long jarg3, long jarg4);
  public final static native boolean CImageBuffer_AttachAndroidBitmap(long jarg1, ImageBuffer jarg1_, Object jarg2);
  public final static native boolean CImageBuffer_DumpToFile(long jarg1, ImageBuffer jarg1_, String jarg2);
  public final static native void CImageBuffer_Destroy(long jarg1, ImageBuffer jarg1_);
  public final static native boolean CImageBuffer_DetachAndroidBitmap(long jarg1, ImageBuffer jarg1_);
  public final static native boolean CImageBuffer_ClearAlphaChannel(long jarg1, ImageBuffer jarg1_);
  public final static native long CImageBuffer_GetWidth(long jarg1, ImageBuffer jarg1_);
  public final static native long CImageBuffer_GetHeight(long jarg1, ImageBuffer jarg1_);
  public final static native long CImageBuffer_GetBytesPerPixel(long jarg1, ImageBuffer jarg1_);
  public final static native long CImageBuffer_GetLength(long jarg1, ImageBuffer jarg1_);
  public final static native int CImageBuffer_GetPixelFormat(long jarg1, ImageBuffer jarg1_);
}
