/*
 * Runnable that captures a SkuHandler.DownloadSkusCallback and, each time run is called, passes it
 * to SkuHandler.access$19000 on the calling thread.
 */
package com.renvivel.perfectlib;

final class SkuDownloadRunnable implements Runnable {

    private final SkuHandler.DownloadSkusCallback callback;

    private SkuDownloadRunnable(final SkuHandler.DownloadSkusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SkuHandler.access$19000(callback);
    }

    public static Runnable create(final SkuHandler.DownloadSkusCallback callback) {
        return new SkuDownloadRunnable(callback);
    }
}
