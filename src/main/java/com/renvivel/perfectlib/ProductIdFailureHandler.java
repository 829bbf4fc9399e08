package com.renvivel.perfectlib;

final class ProductIdFailureHandler implements Functions.IoConsumer {
    private final MakeupCam.ProductIdCallback callback;

    private ProductIdFailureHandler(MakeupCam.ProductIdCallback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(MakeupCam.ProductIdCallback callback) {
        return new ProductIdFailureHandler(callback);
    }

    /**
     * Hands the failure and the callback captured at creation to MakeupCamInternal; a
     * non-Throwable argument throws ClassCastException.
     */
    @Override public void consume(Object throwable) {
        MakeupCamInternal.reportProductIdFailure(callback, (Throwable) throwable);
    }
}
