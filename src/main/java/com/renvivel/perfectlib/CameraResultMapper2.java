/*
 * Mapping step that turns a CameraHandler.Result into whatever
 * MakeupCamInternal.handleCameraResult returns, using the makeup-cam instance captured at
 * creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import util.function.ThrowingFunction;

final class CameraResultMapper2 implements ThrowingFunction {
   private final MakeupCamInternal makeupCam;

   private CameraResultMapper2(MakeupCamInternal makeupCamInternal) {
      this.makeupCam = makeupCamInternal;
   }

   public static ThrowingFunction create(MakeupCamInternal makeupCamInternal) {
      return new CameraResultMapper2(makeupCamInternal);
   }

   @Override
   public Object map(Object object) {
      // An input that is not a CameraHandler.Result fails this cast with ClassCastException.
      return MakeupCamInternal.handleCameraResult(this.makeupCam, (CameraHandler.Result)object);
   }
}
