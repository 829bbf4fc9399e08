/*
 * Passes each consumed List, together with a VtoObject.Callback stored at creation, to
 * VtoDetail.PaletteDetail.notifyCallback.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class VtoDetailConsumer implements IoConsumer {
    private final VtoObject.Callback callback;

    /** Constructors */
    private VtoDetailConsumer(VtoObject.Callback callback) {
        this.callback = callback;
    }

    /** Public */
    public static IoConsumer create(VtoObject.Callback callback) {
        return new VtoDetailConsumer(callback);
    }

    @Override
    public void consume(Object t) {
        // An input that is not a List fails with ClassCastException.
        VtoDetail.PaletteDetail.notifyCallback(callback, (List) t);
    }

}
