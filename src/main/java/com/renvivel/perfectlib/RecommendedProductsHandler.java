package com.renvivel.perfectlib;

import java.util.List;

/**
 * Adapts a recommended-products callback to the consumer shape used by result pipelines.
 */
final class RecommendedProductsHandler implements Functions.IoConsumer {

    private final RecommendationHandler.GetRecommendedProductsCallback callback;

    private RecommendedProductsHandler(RecommendationHandler.GetRecommendedProductsCallback getRecommendedProductsCallback) {
        this.callback = getRecommendedProductsCallback;
    }

    public static Functions.IoConsumer create(RecommendationHandler.GetRecommendedProductsCallback getRecommendedProductsCallback) {
        return new RecommendedProductsHandler(getRecommendedProductsCallback);
    }

    @Override // com.renvivel.perfectlib.Functions.IoConsumer
    public void consume(Object products) {
        HairColorSurveyManager.deliverRecommendedProducts(this.callback, (List) products);
    }
}
