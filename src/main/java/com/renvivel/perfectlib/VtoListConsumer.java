/*
 * Consumes each List by passing it, with the VtoObject.Callback fixed at creation, to
 * VtoDetail.VtoUtil.access$4000; a value that is not a List throws ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.List;

final class VtoListConsumer implements util.function.IoConsumer {
    private final VtoObject.Callback callback;

    private VtoListConsumer(VtoObject.Callback callback) {
        this.callback = callback;
    }

    public static util.function.IoConsumer create(VtoObject.Callback callback) {
        return new VtoListConsumer(callback);
    }

    @Override
    public void consume(Object obj) {
        VtoDetail.VtoUtil.access$4000(this.callback, (List) obj);
    }
}
