/*
 * Error consumer for a clear-all request. Each Throwable goes, with the captured
 * RecommendationHandler.ClearAllCallback, to RecommendationHandler.handleClearAllError, and the
 * input must be a Throwable.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ClearAllErrorHandler implements IoConsumer {
	private final RecommendationHandler.ClearAllCallback callback;

	private ClearAllErrorHandler(RecommendationHandler.ClearAllCallback callback) {
		this.callback = callback;
	}

	public static IoConsumer create(RecommendationHandler.ClearAllCallback callback) {
		return new ClearAllErrorHandler(callback);
	}

	@Override
	public void consume(Object nerror) {
		RecommendationHandler.handleClearAllError(callback, (Throwable) nerror);
	}
}
