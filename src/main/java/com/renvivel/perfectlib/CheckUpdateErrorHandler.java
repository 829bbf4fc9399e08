/*
 * Wraps a SkuHandler.CheckNeedToUpdateCallback as an IoConsumer, so an error stage can hand each
 * Throwable, with that callback, to SkuHandler.handleCheckNeedToUpdateError. A non-Throwable input
 * fails the cast.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class CheckUpdateErrorHandler implements IoConsumer {
	private final SkuHandler.CheckNeedToUpdateCallback callback;

	private CheckUpdateErrorHandler(SkuHandler.CheckNeedToUpdateCallback callback) {
		this.callback = callback;
	}

	public static IoConsumer create(SkuHandler.CheckNeedToUpdateCallback callback) {
		return new CheckUpdateErrorHandler(callback);
	}

	@Override
	public void consume(Object nerror) {
		SkuHandler.handleCheckNeedToUpdateError(callback, (Throwable) nerror);
	}
}
