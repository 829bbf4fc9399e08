/*
 * Forwards each emitted android.util.Pair to HairCareSurvey.handleSyncResult, along with the sync
 * callback captured at creation.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import io.reactivex.functions.Consumer;

final class SyncServerResultConsumer implements Consumer {
    private final HairCareSurvey.SyncServerCallback callback;

    private SyncServerResultConsumer(HairCareSurvey.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static Consumer create(HairCareSurvey.SyncServerCallback callback) {
        return new SyncServerResultConsumer(callback);
    }

    @Override
    public void accept(Object pair) {
        HairCareSurvey.handleSyncResult(this.callback, (Pair) pair);
    }
}
