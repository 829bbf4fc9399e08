/*
 * An IoJsonAction whose perform() calls SkuHandler.notifySyncCallback with the SyncServerCallback
 * captured at creation; each perform() repeats the call with the same callback.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SkuSyncRunnable implements IoJsonAction {
    private final SkuHandler.SyncServerCallback callback;

    private SkuSyncRunnable(SkuHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static IoJsonAction create(SkuHandler.SyncServerCallback callback) {
        return new SkuSyncRunnable(callback);
    }

    @Override
    public void perform() {
        SkuHandler.notifySyncCallback(callback);
    }
}
