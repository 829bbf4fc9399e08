/*
 * Passes each received String, with the GetRecommendedProductsCallback fixed at construction, to
 * HairCareSurvey.onRecommendedProducts.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class RecommendedProductsConsumer implements IoConsumer
{
    private final HairCareSurvey.GetRecommendedProductsCallback callback;

    private RecommendedProductsConsumer(HairCareSurvey.GetRecommendedProductsCallback callback)
    {
        this.callback = callback;
    }
    
    public static IoConsumer create(HairCareSurvey.GetRecommendedProductsCallback callback)
    {
        return new RecommendedProductsConsumer(callback);
    }
    
    @Override
    public void consume(Object object)
    {
        // The value must be a String; anything else fails the cast before the handler runs.
        HairCareSurvey.onRecommendedProducts(callback, (String)object);
    }
}
