/*
 * Adapts a HairCare.HairAnalysisCallback to a camera CompletionListener: each onComplete passes
 * the LegacyFaceQuality it receives, with the captured callback, to HairCare.notifyAnalysis.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.makeupcam.camera.CompletionListener;
import com.renvivel.perfectlib.makeupcam.camera.LegacyFaceQuality;

final class HairAnalysisListener implements CompletionListener {
    private final HairCare.HairAnalysisCallback callback;

    private HairAnalysisListener(HairCare.HairAnalysisCallback callback) {
        this.callback = callback;
    }

    public static CompletionListener create(HairCare.HairAnalysisCallback callback) {
        return new HairAnalysisListener(callback);
    }

    @Override
    public void onComplete(LegacyFaceQuality quality) {
        HairCare.notifyAnalysis(callback, quality);
    }
}
