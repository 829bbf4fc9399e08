/*
 * EventBus subscriber that relays a progress value fixed at creation: each event is cast to
 * RecommendationHandler.SyncServerCallback and passed, with that value, to
 * ProgressRelayCallback.relayProgress.
 */
package com.renvivel.perfectlib;

import app.prefs.EventBus;

final class SyncProgressListener implements EventBus.Subscriber {

    private final double progress;

    private SyncProgressListener(double d10) {
        this.progress = d10;
    }

    public static EventBus.Subscriber create(double d10) {
        return new SyncProgressListener(d10);
    }

    @Override // app.prefs.EventBus.Subscriber
    public void onEvent(EventBus.Event event) {
        ProgressRelayCallback.relayProgress(this.progress, (RecommendationHandler.SyncServerCallback) event);
    }
}
