package com.renvivel.perfectlib;

/**
 * Routes a Throwable from the update-check stage to handleCheckUpdateError, paired with the
 * captured callback.
 */
final class CheckUpdateErrorConsumer implements Functions.IoConsumer {
    private final SkuHandler.CheckNeedToUpdateWithGuidsCallback callback;

    private CheckUpdateErrorConsumer(SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(SkuHandler.CheckNeedToUpdateWithGuidsCallback callback) {
        return new CheckUpdateErrorConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        SkuHandler.handleCheckUpdateError(callback, (Throwable) o);
    }
}
