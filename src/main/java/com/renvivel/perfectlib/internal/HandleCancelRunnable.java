/*
 * Runnable that cancels one download handle and logs before and after; DownloadCancelable wraps it
 * as a disposable so that disposing the group cancels the download.
 */
package com.renvivel.perfectlib.internal;

import app.download2.Downloader;
import app.prefs.Logger;

final class HandleCancelRunnable implements Runnable {
	private final Downloader handle;

	private HandleCancelRunnable(Downloader handle) {
		this.handle = handle;
	}

	public static Runnable create(final Downloader handle) {
		return new HandleCancelRunnable(handle);
	}

	@Override
	public void run() {
		Logger.debug("DownloadTaskCancelable", "[toDisposable] cancel handle=" + handle);
		handle.cancel();
		Logger.debug("DownloadTaskCancelable", "[toDisposable] cancel handle=" + handle + "handle.isCancelled()=" + handle.isDone());
	}

}
