/*
 * Receives a LegacyFaceQuality result when an operation completes.
 */
package com.renvivel.perfectlib.makeupcam.camera;

public interface CompletionListener {
    void onComplete(LegacyFaceQuality quality);
}
