/*
 * CameraController.CameraTask that fixes two ints at creation; when applied to a CameraTaskInput,
 * it returns MakeupCamInternal.scaledSize for those ints and that input, always passing indexA
 * before indexB.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraController;

final class IndexedCameraCallback implements CameraController.CameraTask {
    private final int indexA;
    private final int indexB;

    private IndexedCameraCallback(int indexA, int indexB) {
        this.indexA = indexA;
        this.indexB = indexB;
    }

    public static CameraController.CameraTask create(int indexA, int indexB) {
        return new IndexedCameraCallback(indexA, indexB);
    }

    @Override
    public Object apply(CameraController.CameraTaskInput input) {
        return MakeupCamInternal.scaledSize(indexA, indexB, input);
    }
}
