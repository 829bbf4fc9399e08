/*
 * Adapts a RecommendationHandler.SyncServerCallback to the SkuHandler.SyncServerCallback interface
 * and forwards only progress, while onSuccess and onFailure throw AssertionError.
 */
package com.renvivel.perfectlib;

class RecommendationSyncAdapter implements SkuHandler.SyncServerCallback {
    final HairColorSurveyManager owner;
    final RecommendationHandler.SyncServerCallback callback;

    RecommendationSyncAdapter(HairColorSurveyManager owner, RecommendationHandler.SyncServerCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        throw new AssertionError("onSuccess");
    }

    @Override
    public void onFailure(Throwable error) {
        throw new AssertionError(error);
    }

    @Override
    public void progress(double progress) {
        // Scales progress down by a fixed factor: 1.0 becomes 0.4375 and 0.5 becomes 0.21875.
        this.callback.progress(0.4375D * progress);
    }
}
