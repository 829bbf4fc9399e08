/*
 * IoConsumer that passes each consumed List, with the PhotoMakeup.ProductIdCallback captured at
 * creation, to PhotoMakeupInternal.access$11800. The list is forwarded as received, and a value
 * that is not a List fails the cast.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class ProductIdDispatcher implements IoConsumer {
    private final PhotoMakeup.ProductIdCallback callback;

    private ProductIdDispatcher(PhotoMakeup.ProductIdCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(PhotoMakeup.ProductIdCallback callback) {
        return new ProductIdDispatcher(callback);
    }

    @Override
    public void consume(Object value) {
        PhotoMakeupInternal.access$11800(callback, (List) value);
    }
}
