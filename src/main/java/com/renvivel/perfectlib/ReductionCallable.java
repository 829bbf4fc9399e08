package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;

import java.util.concurrent.Callable;

/**
 * The render-thread step of a MakeupCam change: the result is prepared before the filter task
 * that suits the active effects starts, and that same result is handed back, finished.
 */
final class ReductionCallable implements Callable<CameraHandler.CameraResult> {
    final MakeupCamLiveAdapter owner;
    final CameraHandler.CameraResult result;

    ReductionCallable(MakeupCamLiveAdapter owner, CameraHandler.CameraResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public CameraHandler.CameraResult call() {
        result.prepare();
        owner.startFilterTask();
        result.finish();
        return result;
    }
}
