/*
 * Adapts a GetRecommendedProductsCallback into an IoConsumer for errors: each consumed argument is
 * cast to Throwable and handed with that callback to HairColorSurveyManager.notifyParseFailure.
 * The create method builds a new instance per callback.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class RecommendedProductsErrorConsumer2 implements IoConsumer {
    private final RecommendationHandler.GetRecommendedProductsCallback callback;

    private RecommendedProductsErrorConsumer2(RecommendationHandler.GetRecommendedProductsCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(RecommendationHandler.GetRecommendedProductsCallback callback) {
        return new RecommendedProductsErrorConsumer2(callback);
    }

    @Override
    public void consume(Object arg) {
        HairColorSurveyManager.notifyParseFailure(callback, (Throwable) arg);
    }
}
