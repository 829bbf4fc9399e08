/*
 * Packages one frame-processing request as a Callable so it can be run later. The look, camera
 * handler, frame index and frame count are fixed at creation, and call returns what
 * MakeupCamInternal.processCameraFrame yields for them.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;

import java.util.concurrent.Callable;
import makeup.pattern.MakeupData;

final class CameraFrameTask implements Callable {
    private final MakeupData.MakeupLook look;
    private final CameraHandler cameraHandler;
    /**
     * Index and count are stored as given, with no range check here.
     */
    private final int frameIndex;
    private final int frameCount;

    private CameraFrameTask(MakeupData.MakeupLook look, CameraHandler cameraHandler, int frameIndex, int frameCount) {
        this.look = look;
        this.cameraHandler = cameraHandler;
        this.frameIndex = frameIndex;
        this.frameCount = frameCount;
    }

    public static Callable create(MakeupData.MakeupLook look, CameraHandler cameraHandler, int frameIndex, int frameCount) {
        return new CameraFrameTask(look, cameraHandler, frameIndex, frameCount);
    }

    @Override
    public Object call() {
        return MakeupCamInternal.processCameraFrame(look, cameraHandler, frameIndex, frameCount);
    }
}
