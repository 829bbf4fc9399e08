/*
 * A Callable that prepares a captured camera result, starts the owner's filter task and then
 * returns that same result object.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;

class ResultCallable implements Callable {
   final MakeupCamLiveAdapter owner;
   final CameraHandler.CameraResult result;

   ResultCallable(MakeupCamLiveAdapter owner, CameraHandler.CameraResult result) {
      this.owner = owner;
      this.result = result;
   }

   public CameraHandler.CameraResult getPreparedResult() {
      // prepare runs before startFilterTask, so the filter task starts only after the result is
      // prepared.
      result.prepare();
      owner.startFilterTask();
      return result;
   }

   @Override
   public Object call() {
      return getPreparedResult();
   }
}
