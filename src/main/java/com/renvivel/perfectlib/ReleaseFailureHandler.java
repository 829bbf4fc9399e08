/*
 * Shared IoConsumer that casts a consumed failure to Throwable and forwards it to
 * PhotoMakeupInternal.reportReleaseFailure; getInstance always returns one eagerly built instance.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ReleaseFailureHandler implements IoConsumer {
    private ReleaseFailureHandler() {}

    private static final ReleaseFailureHandler instance = new ReleaseFailureHandler();

    public static IoConsumer getInstance() {
        return instance;
    }

    @Override public void consume(Object throwable) {
        PhotoMakeupInternal.reportReleaseFailure((Throwable) throwable);
    }
}
