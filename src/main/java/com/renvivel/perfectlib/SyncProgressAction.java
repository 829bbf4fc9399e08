/*
 * An event bus subscriber holding one double value. Each event is cast to
 * TagHandler.SyncServerCallback and passed, with that value, to TagHandler.reportSyncProgress.
 */
package com.renvivel.perfectlib;

import app.prefs.EventBus;

final class SyncProgressAction implements EventBus.Subscriber {
    private final double value;

    private SyncProgressAction(double value) {
        this.value = value;
    }

    public static EventBus.Subscriber create(double value) {
        return new SyncProgressAction(value);
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // An event whose type is not TagHandler.SyncServerCallback throws ClassCastException here.
        TagHandler.reportSyncProgress(value, (TagHandler.SyncServerCallback) event);
    }
}
