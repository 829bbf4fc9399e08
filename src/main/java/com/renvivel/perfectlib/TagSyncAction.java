/*
 * Defers TagHandler.runSyncSession for a stored SyncSession until perform() is called; each call
 * to perform() runs it again with the same session.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class TagSyncAction implements IoJsonAction {

    /** Fields */
    private final TagHandler.SyncSession callback;

    /** Constructors */
    private TagSyncAction(TagHandler.SyncSession callback) {
        this.callback = callback;
    }

    /** Public */
    public static IoJsonAction create(TagHandler.SyncSession callback) {
        return new TagSyncAction(callback);
    }

    @Override
    public void perform() {
        TagHandler.runSyncSession(callback);
    }
}
