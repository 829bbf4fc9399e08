package com.renvivel.perfectlib;

final class RecommendedProductsConsumer2 implements Functions.IoConsumer {

    private final RecommendationHandler.GetRecommendedProductsCallback callback;

    private RecommendedProductsConsumer2(
            RecommendationHandler.GetRecommendedProductsCallback callback) {
        this.callback = callback;
    }

    public static Functions.IoConsumer create(
            RecommendationHandler.GetRecommendedProductsCallback callback) {
        return new RecommendedProductsConsumer2(callback);
    }

    /**
     * Forwards a String product id to notifyProductId with the captured callback; values that are
     * not String fail the cast.
     */
    @Override
    public void consume(Object value) {
        HairColorHelper.notifyProductId(callback, (String) value);
    }
}
