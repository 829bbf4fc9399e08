/*
 * Adapts an IoConsumer to a GetRecommendedProductsCallback: each consumed value is cast to a raw
 * List and forwarded, with the captured callback, to HairCareSurvey.notifyRecommendedProducts.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

import java.util.List;

final class HairCareSurveyCallbackAdapter implements IoConsumer {
    private final HairCareSurvey.GetRecommendedProductsCallback callback;

    private HairCareSurveyCallbackAdapter(HairCareSurvey.GetRecommendedProductsCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(HairCareSurvey.GetRecommendedProductsCallback callback) {
        return new HairCareSurveyCallbackAdapter(callback);
    }

    @Override
    public void consume(Object o) {
        // The raw cast checks only that the input is a List; element types are not checked.
        HairCareSurvey.notifyRecommendedProducts(callback, (List) o);
    }
}
