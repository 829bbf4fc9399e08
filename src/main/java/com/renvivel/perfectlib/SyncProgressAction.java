package com.renvivel.perfectlib;

/**
 * Carries a value fixed at creation; the event itself is used as the callback.
 */
final class SyncProgressAction implements Log2.EventBus.Subscriber {
    private final double value;

    private SyncProgressAction(double value) {
        this.value = value;
    }

    public static Log2.EventBus.Subscriber create(double value) {
        return new SyncProgressAction(value);
    }

    @Override
    public void onEvent(Log2.EventBus.Event2 event) {
        // Throws ClassCastException if the event is not a SyncServerCallback.
        TagHandler.reportSyncProgress(value, (TagHandler.SyncServerCallback) event);
    }
}
