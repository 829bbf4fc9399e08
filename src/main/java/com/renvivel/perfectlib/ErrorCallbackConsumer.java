/*
 * Holds an ImmutableList and a MakeupCam.Callback, and hands each consumed value, cast to
 * Throwable, to MakeupCamInternal.reportError together with both.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ErrorCallbackConsumer implements IoConsumer {
    /** Fields */
    private final CollectionUtil.ImmutableList list;
    private final MakeupCam.Callback callback;

    /** Constructors */
    private ErrorCallbackConsumer(CollectionUtil.ImmutableList list, MakeupCam.Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    /** Public. */
    public static IoConsumer create(CollectionUtil.ImmutableList list, MakeupCam.Callback callback) {
        return new ErrorCallbackConsumer(list, callback);
    }

    @Override
    public void consume(Object t) {
        // A value that is not a Throwable fails with ClassCastException before reportError runs;
        // the list and callback are passed exactly as given at creation.
        MakeupCamInternal.reportError(list, callback, (Throwable) t);
    }
}
