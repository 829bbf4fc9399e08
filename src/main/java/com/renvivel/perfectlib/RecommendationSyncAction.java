/*
 * Adapts an IoJsonAction call into a sync progress post: perform() takes no input and relies only
 * on the callback captured at creation.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

/**
 * Built from a RecommendationHandler callback, but perform() forwards it to
 * HairColorSurveyManager.postSyncProgress.
 */
final class RecommendationSyncAction implements IoJsonAction {

    private final RecommendationHandler.SyncServerCallback callback;

    private RecommendationSyncAction(RecommendationHandler.SyncServerCallback _callback) {
        callback = _callback;
    }

    public static IoJsonAction create(RecommendationHandler.SyncServerCallback _callback) {
        return new RecommendationSyncAction(_callback);
    }

    @Override
    public void perform() {
        // Each perform() call makes a fresh postSyncProgress call with the same callback; this
        // class keeps no flag limiting it to one run.
        HairColorSurveyManager.postSyncProgress(callback);
    }

}
