/*
 * Reports a failed recommended-products request. Each Throwable goes, with the captured
 * RecommendationHandler.GetRecommendedProductsCallback, to
 * HairColorSurveyManager.notifyProductsFailure rather than to a RecommendationHandler method.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class RecommendedProductsErrorHandler2 implements IoConsumer {
	private final RecommendationHandler.GetRecommendedProductsCallback callback;

	private RecommendedProductsErrorHandler2(RecommendationHandler.GetRecommendedProductsCallback callback) {
		this.callback = callback;
	}

	public static IoConsumer create(RecommendationHandler.GetRecommendedProductsCallback callback) {
		return new RecommendedProductsErrorHandler2(callback);
	}

	@Override
	public void consume(Object nerror) {
		HairColorSurveyManager.notifyProductsFailure(callback, (Throwable) nerror);
	}
}
