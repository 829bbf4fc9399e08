/*
 * Runnable that captures a GetRecommendedProductsCallback and, when run, calls
 * HairCareSurvey.fetchRecommended with it, so that call can be deferred.
 */
package com.renvivel.perfectlib;

final class GetRecommendedRunnable implements Runnable {
    private final HairCareSurvey.GetRecommendedProductsCallback callback;

    private GetRecommendedRunnable(HairCareSurvey.GetRecommendedProductsCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(HairCareSurvey.GetRecommendedProductsCallback callback) {
        return new GetRecommendedRunnable(callback);
    }

    @Override
    public void run() {
        HairCareSurvey.fetchRecommended(callback);
    }
}
