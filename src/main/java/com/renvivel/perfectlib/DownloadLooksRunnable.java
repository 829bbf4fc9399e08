/*
 * Defers LookHandler.downloadLooks as a Runnable. Every run passes the same captured
 * DownloadLooksCallback, so repeated runs start repeated downloads.
 */
package com.renvivel.perfectlib;

final class DownloadLooksRunnable implements Runnable {
	private final LookHandler.DownloadLooksCallback callback;

	private DownloadLooksRunnable(LookHandler.DownloadLooksCallback callback) {
		this.callback = callback;
	}

	public static Runnable create(LookHandler.DownloadLooksCallback callback) {
		return new DownloadLooksRunnable(callback);
	}

	@Override
	public void run() {
		LookHandler.downloadLooks(callback);
	}
}
