/*
 * Adapts the download2 progress callback to one DownloadMakeupHandle: each progress value reported
 * is forwarded unchanged to that handle's updateProgress.
 */
package app.download;

final class ProgressListener implements app.download2.ProgressListener {
    private final MakeupDownloader.DownloadMakeupHandle owner;

    private ProgressListener(MakeupDownloader.DownloadMakeupHandle handle) {
        owner = handle;
    }

    public static app.download2.ProgressListener create(MakeupDownloader.DownloadMakeupHandle handle) {
        return new ProgressListener(handle);
    }

    @Override
    public void onProgress(double progress) {
        owner.updateProgress(progress);
    }
}
