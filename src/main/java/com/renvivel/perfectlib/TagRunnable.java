/*
 * An IoJsonAction whose perform() calls TagHandler.runTagSync with the SyncType captured at
 * creation; repeated performs reuse that same SyncType.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class TagRunnable implements IoJsonAction {
    private final TagHandler.SyncType callback;

    private TagRunnable(TagHandler.SyncType callback) {
        this.callback = callback;
    }

    public static IoJsonAction create(TagHandler.SyncType callback) {
        return new TagRunnable(callback);
    }

    @Override
    public void perform() {
        TagHandler.runTagSync(callback);
    }
}
