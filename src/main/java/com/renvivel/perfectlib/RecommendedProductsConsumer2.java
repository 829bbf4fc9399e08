package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class RecommendedProductsConsumer2 implements IoConsumer {

    private final RecommendationHandler.GetRecommendedProductsCallback callback;

    private RecommendedProductsConsumer2(
            RecommendationHandler.GetRecommendedProductsCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(
            RecommendationHandler.GetRecommendedProductsCallback callback) {
        return new RecommendedProductsConsumer2(callback);
    }

    /**
     * Forwards a String script to evaluateRecommendationScript with the captured callback; values that are
     * not String fail the cast.
     */
    @Override
    public void consume(Object value) {
        HairColorSurveyManager.evaluateRecommendationScript(callback, (String) value);
    }
}
