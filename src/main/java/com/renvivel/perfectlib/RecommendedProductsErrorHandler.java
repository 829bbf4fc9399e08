/*
 * An IoConsumer bound to one recommended-products callback; it casts each received input to
 * Throwable and passes it with the callback to HairCareSurvey.notifyRecommendedProductsError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class RecommendedProductsErrorHandler implements IoConsumer {

    private final HairCareSurvey.GetRecommendedProductsCallback callback;

    private RecommendedProductsErrorHandler(HairCareSurvey.GetRecommendedProductsCallback callback) {
        this.callback = callback;
    }

    public static IoConsumer create(HairCareSurvey.GetRecommendedProductsCallback callback) {
        return new RecommendedProductsErrorHandler(callback);
    }

    @Override
    public void consume(Object input) {
        HairCareSurvey.notifyRecommendedProductsError(callback, (Throwable) input);
    }
}
