/*
 * Error consumer for one look download. Each Throwable goes, with the captured LookInfo and
 * LookHandler.DownloadCallback, to LookHandler.handleDownloadError, so the failure is tied to the
 * look given at creation.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class LookDownloadFailureHandler implements IoConsumer {
	private final LookInfo info;
	private final LookHandler.DownloadCallback callback;

	private LookDownloadFailureHandler(LookInfo info, LookHandler.DownloadCallback callback) {
		this.info = info;
		this.callback = callback;
	}

	public static IoConsumer create(LookInfo info, LookHandler.DownloadCallback callback) {
		return new LookDownloadFailureHandler(info, callback);
	}

	@Override
	public void consume(Object nerror) {
		LookHandler.handleDownloadError(info, callback, (Throwable) nerror);
	}
}
