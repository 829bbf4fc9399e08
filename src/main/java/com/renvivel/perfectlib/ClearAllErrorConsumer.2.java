/*
 * Error path for a clear-all request. The consumed object is cast to Throwable and passed, with
 * the callback captured by create, to HairCareSurvey.handleClearAllError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ClearAllErrorConsumer implements IoConsumer {
    private final HairCareSurvey.ClearAllCallback callback;

    private ClearAllErrorConsumer(HairCareSurvey.ClearAllCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(HairCareSurvey.ClearAllCallback callback) {
        return new ClearAllErrorConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        HairCareSurvey.handleClearAllError(callback, (Throwable) o);
    }
}
