package com.renvivel.perfectlib.makeupcam.camera;

/**
 * Listener to receive a skin age report together with the face quality.
 */
public interface SkinAgeListener {
    /**
     * Delivers a report together with its face quality in a single call; one method, so a lambda
     * can implement it.
     */
    void onResult(SkinAgeReport report, FaceQuality quality);
}
