/*
 * Receives a face quality and a lighting quality result together.
 */
package com.renvivel.perfectlib.makeupcam.camera;

public interface ResultListener {
    void onResult(LegacyFaceQuality quality, LightingQuality lighting);
}
