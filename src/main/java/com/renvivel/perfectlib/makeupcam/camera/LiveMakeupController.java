package com.renvivel.perfectlib.makeupcam.camera;

import com.cyberlink.clgpuimage.CLMakeupLiveFilter;

/**
 * The drawing part of the live makeup controller (see MakeupCamera): the live makeup filter and
 * the view it draws in.
 */
public abstract class LiveMakeupController extends CameraController {
    final CLMakeupLiveFilter makeupLiveFilter;
    final MakeupCameraView cameraGLSurfaceView;

    LiveMakeupController(MakeupCameraView cameraGLSurfaceView, CLMakeupLiveFilter makeupLiveFilter) {
        this.cameraGLSurfaceView = cameraGLSurfaceView;
        this.makeupLiveFilter = makeupLiveFilter;
    }
}
