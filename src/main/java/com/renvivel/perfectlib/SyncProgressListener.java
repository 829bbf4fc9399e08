package com.renvivel.perfectlib;

final class SyncProgressListener implements Log2.EventBus.Subscriber {

    private final double progress;

    private SyncProgressListener(double d10) {
        this.progress = d10;
    }

    public static Log2.EventBus.Subscriber create(double d10) {
        return new SyncProgressListener(d10);
    }

    @Override // com.renvivel.perfectlib.Log2.EventBus.Subscriber
    public void onEvent(Log2.EventBus.Event2 event) {
        ProgressRelayCallback.relayProgress(this.progress, (RecommendationHandler.SyncServerCallback) event);
    }
}
