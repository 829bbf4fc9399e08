/*
 * Turns a CameraHandler.CameraResult into the value from MakeupCamInternal.handleCameraResult,
 * using the controller and guid captured at creation.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;
import util.function.ThrowingFunction;

final class CameraResultMapper implements ThrowingFunction {
    private final MakeupCamInternal controller;
    /**
     * The same guid is passed through unchanged on every map call, so each mapper instance serves
     * a single guid.
     */
    private final String guid;

    private CameraResultMapper(MakeupCamInternal controller, String guid) {
        this.controller = controller;
        this.guid = guid;
    }

    public static ThrowingFunction create(MakeupCamInternal controller, String guid) {
        return new CameraResultMapper(controller, guid);
    }

    @Override
    public Object map(Object o) {
        return MakeupCamInternal.handleCameraResult(controller, guid, (CameraHandler.CameraResult) o);
    }
}
