/*
 * RxJava Consumer that casts each value to Throwable and forwards it, with the captured
 * VtoObject.Callback, to VtoPalette.SinglePalette.access$3900.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class VtoObjectErrorConsumer implements Consumer {

    private final VtoObject.Callback callback;

    private VtoObjectErrorConsumer(final VtoObject.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(final Object value) {
        // A value that is not a Throwable fails the cast with ClassCastException.
        VtoPalette.SinglePalette.access$3900(callback, (Throwable)value);
    }

    public static Consumer create(final VtoObject.Callback callback) {
        return new VtoObjectErrorConsumer(callback);
    }
}
