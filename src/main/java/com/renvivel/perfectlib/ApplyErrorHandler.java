/*
 * Adapts a PhotoMakeup.ApplyCallback into an IoConsumer. Each Throwable it receives goes, with
 * that callback, to PhotoMakeupInternal.handleApplyError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ApplyErrorHandler implements IoConsumer {
	private final PhotoMakeup.ApplyCallback callback;

	private ApplyErrorHandler(PhotoMakeup.ApplyCallback callback) {
		this.callback = callback;
	}

	public static IoConsumer create(PhotoMakeup.ApplyCallback callback) {
		return new ApplyErrorHandler(callback);
	}

	@Override
	public void consume(Object nerror) {
		PhotoMakeupInternal.handleApplyError(callback, (Throwable) nerror);
	}
}
