/*
 * An error handler that casts each incoming value to Throwable and passes it to
 * SkuHandler.onSkuDownloadError, along with the ImageDownloadTask captured at creation. A value
 * that is not a Throwable throws ClassCastException instead.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class DownloadSkusErrorConsumer implements IoConsumer {

    private final ImageDownloader.Job.ImageDownloadTask callback;

    private DownloadSkusErrorConsumer(ImageDownloader.Job.ImageDownloadTask callback) {
        this.callback = callback;
    }

    public static IoConsumer create(
            ImageDownloader.Job.ImageDownloadTask callback) {
        return new DownloadSkusErrorConsumer(callback);
    }

    @Override
    public void consume(Object value) {
        SkuHandler.onSkuDownloadError(callback, (Throwable) value);
    }
}
