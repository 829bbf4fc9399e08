/*
 * Wraps a native image buffer with size, bytes per pixel, pixel format and access mode, plus
 * static helpers that copy, swap colour channels or convert depth between buffers. The Bitmap
 * constructor and copyTo move pixels between an Android bitmap and a buffer by attaching the
 * bitmap to a temporary 32-bit RGBA buffer and copying with copyImageBufferTo. They then detach
 * and release the temporary in a finally block. Buffers from the public constructors own their
 * native memory until release or finalization.
 */
package com.renvivel.perfectlib.jniproxy;

import android.graphics.Bitmap;

import types.ItemUtils;
import types.PixelFormat;

public class ImageBuffer {
  protected transient boolean ownsNative;
  private transient long nativePtr;

  protected ImageBuffer(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(final ImageBuffer obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Each static helper sends both buffers as pointer plus object, with a null buffer becoming
   * pointer 0, and returns the native boolean unchanged.
   */
  public static boolean swapColorChannelTo(final ImageBuffer src, final ImageBuffer dst) {
    return CommonJNI.CImageBuffer_SwapColorChannel__SWIG_1(ImageBuffer.getCPtr(src), src, ImageBuffer.getCPtr(dst), dst);
  }

  /**
   * The Bitmap constructor and copyTo call this with null options.
   */
  public static boolean copyImageBufferTo(final ImageBuffer src, final ImageBuffer dst, final ImageCopyOptions options) {
    return CommonJNI.CImageBuffer_CopyImageBufferToImageBuffer__SWIG_0(ImageBuffer.getCPtr(src), src, ImageBuffer.getCPtr(dst), dst, ImageCopyOptions.getCPtr(options), options);
  }

  public static boolean swapColorChannel(final ImageBuffer ibuf) {
    return CommonJNI.CImageBuffer_SwapColorChannel__SWIG_0(ImageBuffer.getCPtr(ibuf), ibuf);
  }

  public static boolean convertColorDepth(final ImageBuffer src, final ImageBuffer dst) {
    return CommonJNI.CImageBuffer_ConvertColorDepth(ImageBuffer.getCPtr(src), src, ImageBuffer.getCPtr(dst), dst);
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        CommonJNI.delete_CImageBuffer(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * getValue() runs in Java first, so a null mode throws NullPointerException before any native
   * call; setPixelFormat and the PixelFormat constructor behave the same way.
   */
  public  void setAccessMode(final ItemUtils accessMode) {
    CommonJNI.CImageBuffer_SetAccessMode(nativePtr, this, accessMode.getValue());
  }

  public  void setPixelFormat(final PixelFormat pixelFormat) {
    CommonJNI.CImageBuffer_SetPixelFormat(nativePtr, this, pixelFormat.getValue());
  }

  public  boolean createBuffer(final long width, final long height, final long bytesPerPixel) {
    return CommonJNI.CImageBuffer_CreateBuffer(nativePtr, this, width, height, bytesPerPixel);
  }

  @Override
  protected void finalize() {
    release();
  }

  public  boolean attachAndroidBitmap(final Object bitmap) {
    return CommonJNI.CImageBuffer_AttachAndroidBitmap(nativePtr, this, bitmap);
  }

  public  boolean dumpToFile(final String path) {
    return CommonJNI.CImageBuffer_DumpToFile(nativePtr, this, path);
  }

  /**
   * Leaves nativePtr and ownsNative untouched, so a later release still runs the native delete.
   */
  public  void destroy() {
    CommonJNI.CImageBuffer_Destroy(nativePtr, this);
  }

  public  boolean detachAndroidBitmap() {
    return CommonJNI.CImageBuffer_DetachAndroidBitmap(nativePtr, this);
  }

  public  boolean clearAlphaChannel() {
    return CommonJNI.CImageBuffer_ClearAlphaChannel(nativePtr, this);
  }

  public  long getWidth() {
    return CommonJNI.CImageBuffer_GetWidth(nativePtr, this);
  }

  public  long getHeight() {
    return CommonJNI.CImageBuffer_GetHeight(nativePtr, this);
  }

  public  long getBytesPerPixel() {
    return CommonJNI.CImageBuffer_GetBytesPerPixel(nativePtr, this);
  }

  public  long getLength() {
    return CommonJNI.CImageBuffer_GetLength(nativePtr, this);
  }

  public  PixelFormat getPixelFormat() {
    return PixelFormat.fromValue(CommonJNI.CImageBuffer_GetPixelFormat(nativePtr, this));
  }

  public ImageBuffer(final PixelFormat pixelFormat) {
    this(CommonJNI.new_CImageBuffer__SWIG_0(pixelFormat.getValue()), true);
  }

  public ImageBuffer() {
    this(CommonJNI.new_CImageBuffer__SWIG_1(), true);
  }

  /**
   * A new 32-bit RGBA buffer owning a copy of the bitmap's pixels; the bitmap is left as it is.
   */
  public ImageBuffer(final Bitmap bitmap) {
    this(PixelFormat.Format32bppRGBA);
    final ImageBuffer attached = new ImageBuffer(PixelFormat.Format32bppRGBA);
    try {
      // The copy is tried only if attaching succeeded; either failure frees this buffer's native
      // memory before throwing, so a failed construction owns nothing.
      if (!attached.attachAndroidBitmap(bitmap) || !copyImageBufferTo(attached, this, null)) {
        release();
        throw new IllegalArgumentException("Couldn't copy the bitmap into an image buffer.");
      }
    } finally {
      // Runs whether the copy succeeded or threw, so the temporary is detached and freed before
      // the constructor exits.
      attached.detachAndroidBitmap();
      attached.release();
    }
  }

  /**
   * Writes the pixels into the bitmap, which must be mutable and of this buffer's size; a buffer of
   * one byte a pixel (a mask) becomes grey.
   */
  public  void copyTo(final Bitmap bitmap) {
    final ImageBuffer attached = new ImageBuffer(PixelFormat.Format32bppRGBA);
    try {
      // Here this buffer is the source and the bitmap-backed temporary is the destination; a
      // failure throws without releasing this buffer.
      if (!attached.attachAndroidBitmap(bitmap) || !copyImageBufferTo(this, attached, null)) {
        throw new IllegalArgumentException("Couldn't copy the image buffer into the bitmap.");
      }
    } finally {
      attached.detachAndroidBitmap();
      attached.release();
    }
  }

}
