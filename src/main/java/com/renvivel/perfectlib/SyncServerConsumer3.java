/*
 * Hands a list result to a HairCareSurvey.SyncServerCallback: consume casts its argument to List
 * and calls HairCareSurvey.notifySyncServer with the callback fixed at creation and that list.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class SyncServerConsumer3 implements IoConsumer {
    private final HairCareSurvey.SyncServerCallback callback;

    private SyncServerConsumer3(HairCareSurvey.SyncServerCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer createSyncServerConsumer(HairCareSurvey.SyncServerCallback callback) {
        return new SyncServerConsumer3(callback);
    }

    @Override
    public void consume(Object arg) {
        HairCareSurvey.notifySyncServer(callback, (List) arg);
    }
}
