/*
 * Adapts an RxJava error signal to the download-and-apply callback. create binds a download GUID
 * and a callback, and accept forwards each error with them to CallbackHelper.handleDownloadError.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class DownloadAndApplyErrorConsumer implements Consumer {
    private final String downloadGuid;
    private final PhotoMakeup.DownloadAndApplyCallback callback;

    private DownloadAndApplyErrorConsumer(final String downloadGuid, final PhotoMakeup.DownloadAndApplyCallback callback) {
        this.downloadGuid = downloadGuid;
        this.callback = callback;
    }

    public static Consumer create(final String downloadGuid, final PhotoMakeup.DownloadAndApplyCallback callback) {
        return new DownloadAndApplyErrorConsumer(downloadGuid, callback);
    }

    @Override
    public void accept(final Object obj) {
        // The raw Consumer receives Object, so the cast expects only Throwables to be passed, as
        // in an onError handler.
        CallbackHelper.handleDownloadError(downloadGuid, callback, (Throwable) obj);
    }
}
