package com.renvivel.perfectlib;

/**
 * Forwards a failure and the captured callback to VtoPattern.PatternMajor.handleError. The input
 * must be a Throwable.
 */
final class VtoObjectErrorHandler implements Functions.IoConsumer {
	private final VtoObject.Callback callback;

	private VtoObjectErrorHandler(VtoObject.Callback callback) {
		this.callback = callback;
	}

	public static Functions.IoConsumer create(VtoObject.Callback callback) {
		return new VtoObjectErrorHandler(callback);
	}

	@Override
	public void consume(Object nerror) {
		VtoPattern.PatternMajor.handleError(callback, (Throwable) nerror);
	}
}
