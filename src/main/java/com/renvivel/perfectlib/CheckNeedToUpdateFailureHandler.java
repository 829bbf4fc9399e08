package com.renvivel.perfectlib;

final class CheckNeedToUpdateFailureHandler implements Functions.IoConsumer {
    private final LookHandler.CheckNeedToUpdateCallback callback;

    private CheckNeedToUpdateFailureHandler(LookHandler.CheckNeedToUpdateCallback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(LookHandler.CheckNeedToUpdateCallback callback) {
        return new CheckNeedToUpdateFailureHandler(callback);
    }

    /**
     * Reports a failed update check through LookHandler to the captured callback; the input must
     * be a Throwable.
     */
    @Override public void consume(Object throwable) {
        LookHandler.reportCheckUpdateFailure(callback, (Throwable) throwable);
    }
}
