/*
 * An error handler that passes each Throwable to VtoDetail.PaletteDetail.notifyError, along with
 * the VtoObject.Callback captured at creation. A value of any other type fails the cast before
 * that call.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class VtoDetailErrorConsumer implements IoConsumer {

    private final VtoObject.Callback callback;

    private VtoDetailErrorConsumer(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(VtoObject.Callback callback) {
        return new VtoDetailErrorConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        VtoDetail.PaletteDetail.notifyError(callback, (Throwable) value);
    }
}
