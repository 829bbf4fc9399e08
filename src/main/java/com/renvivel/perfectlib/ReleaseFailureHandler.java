package com.renvivel.perfectlib;

final class ReleaseFailureHandler implements Functions.IoConsumer {
    private ReleaseFailureHandler() {}

    private static final ReleaseFailureHandler instance = new ReleaseFailureHandler();

    public static Functions.IoConsumer getInstance() {
        return instance;
    }

    /**
     * A stateless shared instance; every failure is reported through PhotoMakeupInternal with no
     * extra context.
     */
    @Override public void consume(Object throwable) {
        PhotoMakeupInternal.reportReleaseFailure((Throwable) throwable);
    }
}
