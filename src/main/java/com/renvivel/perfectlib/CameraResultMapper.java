/*
 * Stateless Guava Function that hands each CameraHandler.CaptureResult to
 * MakeupCamInternal.bitmapOf; one shared instance, built at class load, serves every caller.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import com.google.common.base.Function;

final class CameraResultMapper implements Function {
  private static final CameraResultMapper INSTANCE = new CameraResultMapper();
  
  private CameraResultMapper() {
  }
  
  public static Function getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object captureResult) {
    return MakeupCamInternal.bitmapOf((CameraHandler.CaptureResult)captureResult);
  }
}
