/*
 * IoConsumer that treats the consumed value as a List of recommended products and hands it to
 * HairColorSurveyManager.notifyParseSuccess together with the GetRecommendedProductsCallback
 * captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class RecommendedProductsHandler implements IoConsumer {

    private final RecommendationHandler.GetRecommendedProductsCallback callback;

    private RecommendedProductsHandler(RecommendationHandler.GetRecommendedProductsCallback getRecommendedProductsCallback) {
        this.callback = getRecommendedProductsCallback;
    }

    public static IoConsumer create(RecommendationHandler.GetRecommendedProductsCallback getRecommendedProductsCallback) {
        return new RecommendedProductsHandler(getRecommendedProductsCallback);
    }

    @Override // util.function.IoConsumer
    public void consume(Object products) {
        // The raw List cast checks only the container type, not its elements.
        HairColorSurveyManager.notifyParseSuccess(this.callback, (List) products);
    }
}
