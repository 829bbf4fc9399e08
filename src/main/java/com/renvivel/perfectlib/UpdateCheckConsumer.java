/*
 * Consumer bound to one CheckNeedToUpdateCallback; each Boolean it receives is passed together
 * with that callback to SkuHandler.access$4900, and a non-Boolean input throws ClassCastException.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class UpdateCheckConsumer implements IoConsumer {
    private final SkuHandler.CheckNeedToUpdateCallback callback;

    private UpdateCheckConsumer(final SkuHandler.CheckNeedToUpdateCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(SkuHandler.CheckNeedToUpdateCallback callback) {
        return new UpdateCheckConsumer(callback);
    }

    @Override
    public void consume(final Object value) {
        SkuHandler.access$4900(this.callback, (Boolean) value);
    }
}
