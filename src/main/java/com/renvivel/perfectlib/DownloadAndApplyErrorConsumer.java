package com.renvivel.perfectlib;

/**
 * Forwards a download error, tagged with its download GUID, to the download-and-apply callback.
 */
final class DownloadAndApplyErrorConsumer implements bk.f_2 {
    private final String downloadGuid;
    private final PhotoMakeup.DownloadAndApplyCallback callback;

    private DownloadAndApplyErrorConsumer(final String downloadGuid, final PhotoMakeup.DownloadAndApplyCallback callback) {
        this.downloadGuid = downloadGuid;
        this.callback = callback;
    }

    public static bk.f_2 create(final String downloadGuid, final PhotoMakeup.DownloadAndApplyCallback callback) {
        return new DownloadAndApplyErrorConsumer(downloadGuid, callback);
    }

    @Override
    public void a(final Object obj) {
        // The argument is cast to Throwable, so any other type throws ClassCastException.
        CallbackHelper.handleDownloadError(downloadGuid, callback, (Throwable) obj);
    }
}
