/*
 * Routes each consumed Throwable, with the PhotoMakeup.ProductIdCallback fixed at creation, to
 * CallbackHelper.access$11600.
 */
package com.renvivel.perfectlib;

final class ProductIdErrorConsumer implements util.function.IoConsumer {
    private final PhotoMakeup.ProductIdCallback callback;

    private ProductIdErrorConsumer(PhotoMakeup.ProductIdCallback productIdCallback) {
        this.callback = productIdCallback;
    }

    public static util.function.IoConsumer create(PhotoMakeup.ProductIdCallback productIdCallback) {
        return new ProductIdErrorConsumer(productIdCallback);
    }

    @Override
    public void consume(Object obj) {
        // Non-Throwable input throws ClassCastException before the helper runs.
        CallbackHelper.access$11600(this.callback, (Throwable) obj);
    }
}
