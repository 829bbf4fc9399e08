package com.renvivel.perfectlib;

import java.util.List;

/**
 * Forwards a List result to the product id callback; a non-List value throws ClassCastException
 * before the callback is reached.
 */
final class ProductIdDispatcher implements TaskFunctions.IoConsumer {
    private final PhotoMakeup.ProductIdCallback callback;

    private ProductIdDispatcher(PhotoMakeup.ProductIdCallback callback) {
        this.callback = callback;
    }

    public static TaskFunctions.IoConsumer create(PhotoMakeup.ProductIdCallback callback) {
        return new ProductIdDispatcher(callback);
    }

    @Override
    public void consume(Object value) {
        PhotoMakeupInternal.access$11800(callback, (List) value);
    }
}
