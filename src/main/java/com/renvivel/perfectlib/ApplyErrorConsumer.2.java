package com.renvivel.perfectlib;

/**
 * Routes a Throwable to PhotoMakeupInternal.handleError with the captured ApplyCallback.
 * Non-Throwable input fails the cast.
 */
final class ApplyErrorConsumer implements Functions.IoConsumer {
    private final PhotoMakeup.ApplyCallback callback;

    private ApplyErrorConsumer(PhotoMakeup.ApplyCallback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(PhotoMakeup.ApplyCallback callback) {
        return new ApplyErrorConsumer(callback);
    }

    @Override
    public void consume(Object o) {
        PhotoMakeupInternal.handleError(callback, (Throwable) o);
    }
}
