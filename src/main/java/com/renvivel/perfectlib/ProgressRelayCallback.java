/*
 * SyncServerCallback tied to a HairColorSurveyManager and a Pair. Each progress value subscribes,
 * on the bus held in that Pair, a SyncProgressListener built from the value; relayProgress
 * forwards a value to any callback it is given.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

class ProgressRelayCallback implements RecommendationHandler.SyncServerCallback {
    /**
     * The second element must be an app.prefs.EventBus, or progress throws ClassCastException;
     * each progress call adds another subscription.
     */
    final Pair pair;
    final HairColorSurveyManager manager;

    ProgressRelayCallback(HairColorSurveyManager hairColorSurveyManager, Pair pair) {
        this.manager = hairColorSurveyManager;
        this.pair = pair;
    }

    static void relayProgress(double progress, RecommendationHandler.SyncServerCallback callback) {
        callback.progress(progress);
    }

    @Override
    public void onFailure(Throwable e) {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void progress(double progress) {
        ((app.prefs.EventBus) this.pair.second).subscribe(RecommendationHandler.SyncServerCallback.class, SyncProgressListener.create(progress));
    }
}
