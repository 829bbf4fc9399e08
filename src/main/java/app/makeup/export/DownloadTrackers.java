package app.makeup.export;

import android.os.SystemClock;

import analytics.DownloadLookEvent;
import app.download2.TaskListener;
import download2.MultiPartTaskManager;

/**
 * Download listeners that report a look download to analytics: start, completion (with the time
 * since start) and failure, each a DownloadLookEvent of the given source.
 */
public final class DownloadTrackers {

    private DownloadTrackers() {
    }

    /**
     * A listener reporting the download of the look trackingId (trackingName is the look's name,
     * not reported). A source of UNKNOWN reports nothing.
     */
    public static TaskListener create(DownloadLookEvent.DownloadSource source, String trackingId, String trackingName) {
        return new LookDownloadTracker(source, trackingId);
    }

    private static final class LookDownloadTracker implements TaskListener {
        private final DownloadLookEvent.DownloadSource source;
        private final String lookGuid;
        private long startTime;

        LookDownloadTracker(DownloadLookEvent.DownloadSource source, String lookGuid) {
            this.source = source;
            this.lookGuid = lookGuid;
        }

        private void report(DownloadLookEvent.DownloadStage stage, long timeMs) {
            new DownloadLookEvent.DownloadLookBuilder(stage, source).setLookGuid(lookGuid).setTimeMs(timeMs).send();
        }

        @Override
        public void onStart() {
            startTime = SystemClock.elapsedRealtime();
            report(DownloadLookEvent.DownloadStage.START_DOWNLOAD, 0);
        }

        @Override
        public void onError(Throwable error) {
            report(DownloadLookEvent.DownloadStage.FAIL_DOWNLOAD, 0);
        }

        @Override
        public void onSuccess(MultiPartTaskManager.DownloadResult download) {
            report(DownloadLookEvent.DownloadStage.COMPLETE_DOWNLOAD, SystemClock.elapsedRealtime() - startTime);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onFinish() {
        }
    }
}
