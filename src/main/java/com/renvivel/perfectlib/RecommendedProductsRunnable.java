/*
 * A Runnable that hands the GetRecommendedProductsCallback captured at creation to
 * HairCareSurvey.deliverRecommendedProducts on each run, leaving the choice of thread to whoever
 * schedules it.
 */
package com.renvivel.perfectlib;

final class RecommendedProductsRunnable implements Runnable {
    private final HairCareSurvey.GetRecommendedProductsCallback callback;

    private RecommendedProductsRunnable(HairCareSurvey.GetRecommendedProductsCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(HairCareSurvey.GetRecommendedProductsCallback callback) {
        return new RecommendedProductsRunnable(callback);
    }

    @Override
    public void run() {
        HairCareSurvey.deliverRecommendedProducts(callback);
    }
}
