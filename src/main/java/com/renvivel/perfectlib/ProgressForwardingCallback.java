/*
 * Wraps a RecommendationHandler.SyncServerCallback and relays progress values to it after dividing
 * by a fixed divisor.
 */
package com.renvivel.perfectlib;

class ProgressForwardingCallback implements RecommendationHandler.SyncServerCallback {

    final RecommendationHandler handler;

    final RecommendationHandler.SyncServerCallback callback;

    // Progress is forwarded unscaled.
    private final int divisor;

    ProgressForwardingCallback(RecommendationHandler recommendationHandler, RecommendationHandler.SyncServerCallback syncServerCallback) {
        this.handler = recommendationHandler;
        this.callback = syncServerCallback;
        // Always 1 here, so a reported 0.42 reaches the wrapped callback as 0.42 / 1.0 = 0.42; the
        // cast to double keeps the division floating-point.
        this.divisor = 1;
    }

    @Override // com.renvivel.perfectlib.RecommendationHandler.SyncServerCallback
    public void progress(double value) {
        this.callback.progress(value / ((double) this.divisor));
    }

    @Override // com.renvivel.perfectlib.RecommendationHandler.SyncServerCallback
    public void onFailure(Throwable th) {
    }

    @Override // com.renvivel.perfectlib.RecommendationHandler.SyncServerCallback
    public void onSuccess() {
    }
}
