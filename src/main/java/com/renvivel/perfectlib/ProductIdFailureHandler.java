/*
 * IoConsumer that turns a failure in a product-id request into a
 * MakeupCamInternal.reportProductIdFailure call, pairing the consumed Throwable with the
 * MakeupCam.ProductIdCallback captured at creation.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ProductIdFailureHandler implements IoConsumer {
    private final MakeupCam.ProductIdCallback callback;

    private ProductIdFailureHandler(MakeupCam.ProductIdCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(MakeupCam.ProductIdCallback callback) {
        return new ProductIdFailureHandler(callback);
    }

    @Override public void consume(Object throwable) {
        MakeupCamInternal.reportProductIdFailure(callback, (Throwable) throwable);
    }
}
