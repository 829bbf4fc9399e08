/*
 * IoConsumer that reports a makeup error by casting the consumed value to Throwable and passing it
 * to MakeupCamInternal.reportMakeupError with the name and MakeupCam.Callback captured at
 * creation.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class MakeupErrorHandler2 implements IoConsumer {
    private final String name;

    private final MakeupCam.Callback callback;

    private MakeupErrorHandler2(String name, MakeupCam.Callback callback) {
        this.name = name;
        this.callback = callback;
    }

    public static IoConsumer create(String name, MakeupCam.Callback callback) {
        return new MakeupErrorHandler2(name, callback);
    }

    @Override public void consume(Object throwable) {
        MakeupCamInternal.reportMakeupError(name, callback, (Throwable) throwable);
    }
}
