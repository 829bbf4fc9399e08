/*
 * Error consumer for a VtoObject request. Each Throwable goes, with the captured
 * VtoObject.Callback, to VtoPattern.PatternMajor.handleError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class VtoObjectErrorHandler implements IoConsumer {
	private final VtoObject.Callback callback;

	private VtoObjectErrorHandler(VtoObject.Callback callback) {
		this.callback = callback;
	}

	public static IoConsumer create(VtoObject.Callback callback) {
		return new VtoObjectErrorHandler(callback);
	}

	@Override
	public void consume(Object nerror) {
		VtoPattern.PatternMajor.handleError(callback, (Throwable) nerror);
	}
}
