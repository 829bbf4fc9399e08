/*
 * Wraps one callback in a Runnable built by the create factory, so the notification can be handed
 * to anything that runs a Runnable. Each run repeats the same call with the same callback.
 */
package com.renvivel.perfectlib;

/**
 * Deferred call that passes the captured callback to HairColorSurveyManager.notifyProductsClearing
 * when run.
 */
final class RecommendationCallbackRunnable implements Runnable {
    private final RecommendationHandler.GetRecommendedProductsCallback callback;

    private RecommendationCallbackRunnable(RecommendationHandler.GetRecommendedProductsCallback callback) {
        this.callback = callback;
    }

    public static Runnable create(RecommendationHandler.GetRecommendedProductsCallback callback) {
        return new RecommendationCallbackRunnable(callback);
    }

    @Override
    public void run() {
        HairColorSurveyManager.notifyProductsClearing(callback);
    }
}
