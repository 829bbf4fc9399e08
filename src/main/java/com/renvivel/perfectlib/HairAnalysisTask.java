/*
 * Callable wrapper that runs HairCare.runAnalysis on the captured camera view and analysis
 * callback and returns its result. The analysis starts only when call is invoked, not at creation.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class HairAnalysisTask implements Callable {
   private final HairCare.HairAnalysisCallback callback;
   private final CameraView view;

   private HairAnalysisTask(CameraView cameraView, HairCare.HairAnalysisCallback hairAnalysisCallback) {
      this.view = cameraView;
      this.callback = hairAnalysisCallback;
   }

   public static Callable create(CameraView cameraView, HairCare.HairAnalysisCallback hairAnalysisCallback) {
      return new HairAnalysisTask(cameraView, hairAnalysisCallback);
   }

   @Override
   public Object call() {
      return HairCare.runAnalysis(this.view, this.callback);
   }
}
