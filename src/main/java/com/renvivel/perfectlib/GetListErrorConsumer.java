/*
 * IoConsumer that treats each consumed value as a Throwable and passes it, with the
 * GetListCallback fixed at creation, to SkuHandler.access$19900; a value that is not a Throwable
 * fails the cast.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class GetListErrorConsumer implements IoConsumer {
    private final SkuHandler.GetListCallback callback;

    private GetListErrorConsumer(SkuHandler.GetListCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(SkuHandler.GetListCallback callback) {
        return new GetListErrorConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        SkuHandler.access$19900(callback, (Throwable) value);
    }
}
