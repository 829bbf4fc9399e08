package com.renvivel.perfectlib;

final class RecommendedProductsConsumer implements Functions.IoConsumer
{
    private final HairCareSurvey.GetRecommendedProductsCallback callback;

    private RecommendedProductsConsumer(HairCareSurvey.GetRecommendedProductsCallback callback)
    {
        this.callback = callback;
    }
    
    public static Functions.IoConsumer create(HairCareSurvey.GetRecommendedProductsCallback callback)
    {
        return new RecommendedProductsConsumer(callback);
    }
    
    @Override
    public void consume(Object object)
    {
        // The result arrives as a String and is forwarded with the callback; non-String input
        // throws ClassCastException.
        HairCareSurvey.onRecommendedProducts(callback, (String)object);
    }
}
