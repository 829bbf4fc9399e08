/*
 * Supplies the MakeupCameraView that a caller should render into.
 */
package com.renvivel.perfectlib.makeupcam.camera;

public interface CameraViewProvider {
    MakeupCameraView getCameraView();
}
