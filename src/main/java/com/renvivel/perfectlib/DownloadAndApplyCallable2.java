/*
 * Callable that defers MakeupCamInternal.downloadLook until call runs, passing the camera object,
 * int, string, cache strategy, callback and cancel handle fixed at create, and returning whatever
 * that call returns.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.concurrent.Callable;

/**
 * Nothing runs at construction, and each call starts a fresh downloadLook with the same six
 * arguments, so submitting one instance twice repeats the work.
 */
final class DownloadAndApplyCallable2 implements Callable {
  private final MakeupCamInternal makeupCam;
  
  private final int value;
  
  private final String text;
  
  private final DownloadCacheStrategy cacheStrategy;
  
  private final MakeupCam.DownloadAndApplyCallback callback;
  
  private final DownloadCancelable cancelable;
  
  private DownloadAndApplyCallable2(MakeupCamInternal makeupCam, int value, String text, DownloadCacheStrategy cacheStrategy, MakeupCam.DownloadAndApplyCallback callback, DownloadCancelable cancelable) {
    this.makeupCam = makeupCam;
    this.value = value;
    this.text = text;
    this.cacheStrategy = cacheStrategy;
    this.callback = callback;
    this.cancelable = cancelable;
  }
  
  public static Callable create(MakeupCamInternal makeupCam, int value, String text, DownloadCacheStrategy cacheStrategy, MakeupCam.DownloadAndApplyCallback callback, DownloadCancelable cancelable) {
    return new DownloadAndApplyCallable2(makeupCam, value, text, cacheStrategy, callback, cancelable);
  }
  
  @Override
  public Object call() {
    return MakeupCamInternal.downloadLook(makeupCam, value, text, cacheStrategy, callback, cancelable);
  }
}
