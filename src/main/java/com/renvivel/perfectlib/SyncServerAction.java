/*
 * An IoJsonAction that, each time it is performed, reports success to a stored
 * RecommendationHandler.SyncServerCallback through RecommendationHandler.notifySyncServerSuccess.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SyncServerAction implements IoJsonAction {

    /** Fields */
    private final RecommendationHandler.SyncServerCallback callback;

    /** Constructors */
    private SyncServerAction(RecommendationHandler.SyncServerCallback callback) {
        this.callback = callback;
    }

    /** Public */
    public static IoJsonAction create(RecommendationHandler.SyncServerCallback callback) {
        return new SyncServerAction(callback);
    }

    @Override
    public void perform() {
        // Creating the action notifies nothing; only perform() does.
        RecommendationHandler.notifySyncServerSuccess(callback);
    }
}
