/*
 * CameraController.LookEffectMapper that binds a Map at creation and maps each
 * MakeupData.LookEffect by calling MakeupCamInternal.mapLookEffect with that map. The map is held
 * by reference, so later changes to it affect later mappings.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CameraController;

import java.util.Map;
import makeup.pattern.MakeupData;

final class MakeupCamMapper implements CameraController.LookEffectMapper {
    private final Map map;

    private MakeupCamMapper(Map map) {
        this.map = map;
    }

    public static CameraController.LookEffectMapper create(Map map) {
        return new MakeupCamMapper(map);
    }

    @Override
    public CameraController.LookEffectMapper.MappedEffect apply(MakeupData.LookEffect lookEffect) {
        return MakeupCamInternal.mapLookEffect(map, lookEffect);
    }
}
