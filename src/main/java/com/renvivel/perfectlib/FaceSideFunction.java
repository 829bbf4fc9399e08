/*
 * Binds a HairCare instance and a FaceSide into a mapper. Each input is cast to
 * CameraController.CameraResultCallback and passed with both to HairCare.processFaceSide, whose
 * return value becomes the mapped result.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraController;
import util.function.ThrowingFunction;

final class FaceSideFunction implements ThrowingFunction {
    private final HairCare care;
    private final HairCare.FaceSide side;

    private FaceSideFunction(HairCare care, HairCare.FaceSide side) {
        this.care = care;
        this.side = side;
    }

    public static ThrowingFunction create(HairCare care, HairCare.FaceSide side) {
        return new FaceSideFunction(care, side);
    }

    @Override
    public Object map(Object o) {
        return HairCare.processFaceSide(care, side, (CameraController.CameraResultCallback) o);
    }
}
