/*
 * Wraps a VtoObject.Callback as an IoConsumer that reports each error, cast to Throwable, through
 * VtoPalette.SubPalette.notifyError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class VtoObjectErrorConsumer2 implements IoConsumer {
    private final VtoObject.Callback callback;

    private VtoObjectErrorConsumer2(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(VtoObject.Callback callback) {
        return new VtoObjectErrorConsumer2(callback);
    }

    @Override
    public void consume(Object throwable) {
        VtoPalette.SubPalette.notifyError(callback, (Throwable) throwable);
    }
}
