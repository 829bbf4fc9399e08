package com.renvivel.perfectlib;

/**
 * Captures the tag sync callback and passes it to TagHandler only when perform is called.
 */
final class TagSyncRunner implements TaskFunctions.IoJsonAction {
    private final TagHandler.SyncServerCallback callback;

    private TagSyncRunner(TagHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static TaskFunctions.IoJsonAction create(TagHandler.SyncServerCallback syncServerCallback) {
        return new TagSyncRunner(syncServerCallback);
    }

    @Override
    public void perform() {
        TagHandler.access$3500(this.callback);
    }
}
