/*
 * IoJsonAction that stores a sync callback and a map and, each time perform runs, calls
 * SkuHandler.syncServer with both.
 */
package com.renvivel.perfectlib;

import java.util.Map;

import util.function.IoJsonAction;

final class SkuSyncServerAction implements IoJsonAction {

    private final SkuHandler.SyncServerCallback callback;
    /**
     * Held by reference, so perform sees the map's contents at the time it runs, not at creation.
     */
    private final Map map;

    private SkuSyncServerAction(SkuHandler.SyncServerCallback callback, Map map) {
        this.callback = callback;
        this.map = map;
    }

    public static IoJsonAction create(SkuHandler.SyncServerCallback callback, Map map) {
        return new SkuSyncServerAction(callback, map);
    }

    @Override
    public void perform() {
        SkuHandler.syncServer(callback, map);
    }
}
