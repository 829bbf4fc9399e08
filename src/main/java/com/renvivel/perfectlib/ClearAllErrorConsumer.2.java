package com.renvivel.perfectlib;

/**
 * Routes a clear-all failure Throwable to handleClearAllError with the captured ClearAllCallback.
 * Other input fails the cast.
 */
final class ClearAllErrorConsumer implements Functions.IoConsumer {
    private final HairCareSurvey.ClearAllCallback callback;

    private ClearAllErrorConsumer(HairCareSurvey.ClearAllCallback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(HairCareSurvey.ClearAllCallback callback) {
        return new ClearAllErrorConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        HairCareSurvey.handleClearAllError(callback, (Throwable) o);
    }
}
