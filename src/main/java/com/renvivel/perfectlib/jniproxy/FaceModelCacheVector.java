/*
 * Wraps a native sequence of strings: add appends, get reads by index, and size and isEmpty report
 * the count, each by forwarding the native address to UIVenusJNI.
 */
package com.renvivel.perfectlib.jniproxy;

public class FaceModelCacheVector {
  private transient long nativePtr;
  protected transient boolean ownsMemory;

  protected FaceModelCacheVector(long memoryAddress, boolean ownsMemory) {
    this.ownsMemory = ownsMemory;
    nativePtr = memoryAddress;
  }

  protected static long getPointer(FaceModelCacheVector obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  /**
   * Takes an int index while size returns a long; this method does no range check of its own.
   */
  public String get(int index) {
    return UIVenusJNI.UIFaceModelCacheVector_get(nativePtr, this, index);
  }

  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsMemory) {
        ownsMemory = false;
        UIVenusJNI.delete_UIFaceModelCacheVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public void add(String x) {
    UIVenusJNI.UIFaceModelCacheVector_add(nativePtr, this, x);
  }

  public long size() {
    return UIVenusJNI.UIFaceModelCacheVector_size(nativePtr, this);
  }

  public boolean isEmpty() {
    return UIVenusJNI.UIFaceModelCacheVector_isEmpty(nativePtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  /**
   * Starts with a newly allocated, owned native sequence.
   */
  public FaceModelCacheVector() {
    this(UIVenusJNI.new_UIFaceModelCacheVector__SWIG_0(), true);
  }
}
