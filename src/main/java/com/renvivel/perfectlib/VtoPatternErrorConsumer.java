/*
 * RxJava Consumer that casts each value to Throwable and hands it, with the VtoObject.Callback
 * captured by create, to VtoPattern.SubPalette.handleError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class VtoPatternErrorConsumer implements Consumer {

    private final VtoObject.Callback callback;

    private VtoPatternErrorConsumer(final VtoObject.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(final Object value) {
        VtoPattern.SubPalette.handleError(callback, (Throwable)value);
    }

    public static Consumer create(final VtoObject.Callback callback) {
        return new VtoPatternErrorConsumer(callback);
    }
}
