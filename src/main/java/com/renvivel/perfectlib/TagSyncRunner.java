/*
 * IoJsonAction that, when performed, passes the TagHandler.SyncServerCallback given at creation to
 * TagHandler.access$3500; creating the action calls nothing, and each perform repeats the call.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class TagSyncRunner implements IoJsonAction {
    private final TagHandler.SyncServerCallback callback;

    private TagSyncRunner(TagHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static IoJsonAction create(TagHandler.SyncServerCallback syncServerCallback) {
        return new TagSyncRunner(syncServerCallback);
    }

    @Override
    public void perform() {
        TagHandler.access$3500(this.callback);
    }
}
