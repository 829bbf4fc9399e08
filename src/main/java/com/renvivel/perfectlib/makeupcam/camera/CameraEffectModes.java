package com.renvivel.perfectlib.makeupcam.camera;

import com.google.common.collect.ImmutableList;

import java.util.List;

import makeup.pattern.BeautyFeature;

/**
 * The features whose effects the cameras report (effect ids, product ids), in the order they are
 * reported.
 */
public final class CameraEffectModes {
    public static final List<BeautyFeature> SUPPORTED = ImmutableList.of(
            BeautyFeature.EYE_SHADOW,
            BeautyFeature.EYE_LINES,
            BeautyFeature.EYE_LASHES,
            BeautyFeature.EYE_BROW,
            BeautyFeature.EYE_CONTACT,
            BeautyFeature.BLUSH,
            BeautyFeature.SKIN_TONER,
            BeautyFeature.LIP_STICK,
            BeautyFeature.LIP_LINER,
            BeautyFeature.HAIR_DYE,
            BeautyFeature.FACE_CONTOUR,
            BeautyFeature.FACE_ART);

    private CameraEffectModes() {
    }
}
