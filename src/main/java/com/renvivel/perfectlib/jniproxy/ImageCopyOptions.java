package com.renvivel.perfectlib.jniproxy;

/**
 * Handle over the native options of an image copy. The engine copies with its defaults when the
 * options are null, which is how every copy here is made, so no wrapper ever holds an address.
 */
public class ImageCopyOptions {
  private transient long nativePtr;

  protected static long getCPtr(final ImageCopyOptions obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }
}
