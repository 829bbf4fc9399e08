/*
 * Error consumer bound to one path and one MakeupCam.DownloadAndApplyCallback. Each Throwable it
 * receives goes with both to MakeupCamInternal.handleDownloadAndApplyError, so the error is always
 * reported with the path this instance was created for.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class DownloadApplyErrorHandler implements IoConsumer {
	private final String path;
	private final MakeupCam.DownloadAndApplyCallback callback;

	private DownloadApplyErrorHandler(String path, MakeupCam.DownloadAndApplyCallback callback) {
		this.path = path;
		this.callback = callback;
	}

	public static IoConsumer create(String path, MakeupCam.DownloadAndApplyCallback callback) {
		return new DownloadApplyErrorHandler(path, callback);
	}

	@Override
	public void consume(Object nerror) {
		MakeupCamInternal.handleDownloadAndApplyError(path, callback, (Throwable) nerror);
	}
}
