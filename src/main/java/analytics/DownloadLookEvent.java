/*
 * Reports the stages of a look download as an "MCSDK_download_look" event. A DownloadLookBuilder
 * gathers the stage, the source, the duration, the elapsed milliseconds and the GUID. Its send
 * builds the event, which maps these to "status", "size", "look_guid" and a stage-specific timing
 * key. The source only decides whether anything is sent and is not put into the parameters.
 */
package analytics;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * UMA event for recording look download.
 */
public class DownloadLookEvent extends AnalyticsEvent {
    public static final class DownloadLookBuilder {
        private final DownloadStage event;
        private final DownloadSource source;
        /**
         * Stays 0 unless setTimeMs is called. Zero or negative values are not reported.
         */
        private long timeMs;
        /**
         * Holds the formatted duration string, not a byte size. It stays null until
         * setDurationSeconds is called.
         */
        private String size;
        private String lookGuid;
        @SuppressWarnings("unused")
        private boolean fromCache;

        public DownloadLookBuilder(DownloadStage event, DownloadSource source) {
            this.event = event;
            this.source = source;
        }

        public DownloadLookBuilder setDurationSeconds(long duration) {
            // Input is in milliseconds. It is stored in size as seconds with three decimals, e.g.
            // 1500 gives "1.500". String.format uses Locale.US, so the separator is always a
            // period.
            this.size = String.format(Locale.US, "%1.3f", duration / 1000.0);
            return this;
        }

        public DownloadLookBuilder setLookGuid(String lookGuid) {
            this.lookGuid = lookGuid;
            return this;
        }

        /**
         * Set whether the event is triggered from local cache.
         * 
         * @return DownloadLookBuilder
         */
        public DownloadLookBuilder setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public void send() {
            // Builders with an UNKNOWN source send nothing.
            if (source == DownloadSource.UNKNOWN)
                return;
            (new DownloadLookEvent(this)).send();
        }

        public DownloadLookBuilder setTimeMs(long timeMs) {
            this.timeMs = timeMs;
            return this;
        }
    }

    public static enum DownloadSource {
        UNKNOWN("unknown"), STORE("store"), CAM("cam");
        private final String label;

        private DownloadSource(String label) {
            this.label = label;
        }
    }

    /**
     * All download events
     */
    public static enum DownloadStage {

        CLICK_DOWNLOAD("click_download", ""),
        /**
         * The second value is the parameter key under which timeMs is reported for this stage.
         */
        START_DOWNLOAD("start_download", "diff_time_1"),
        /**
         * download completed
         */
        COMPLETE_DOWNLOAD("complete_download", "diff_time_2"),
        LOOK_AVAILABLE("look_available", "diff_time_3"),
        /**
         * download failed
         */
        FAIL_DOWNLOAD("fail_download", "");

        private final String eventName;
        private final String timing;

        private DownloadStage(String eventName, String timing) {
            this.eventName = eventName;
            this.timing = timing;
        }

    }

    private DownloadLookEvent(DownloadLookBuilder downloadLookBuilder) {
        super("MCSDK_download_look");
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("ver", "1");
        parameters.put("status", downloadLookBuilder.event.eventName);
        // TextUtils.isEmpty is true for both null and "", so neither is reported.
        if (!TextUtils.isEmpty(downloadLookBuilder.lookGuid)) {
            parameters.put("look_guid", downloadLookBuilder.lookGuid);
        }
        // If no duration was set, this puts null, and setParameters then removes the "size" key.
        parameters.put("size", downloadLookBuilder.size);
        // The key comes from the stage. For example, COMPLETE_DOWNLOAD with timeMs 2300 adds
        // "diff_time_2"="2300".
        if (downloadLookBuilder.timeMs > 0) {
            parameters.put(downloadLookBuilder.event.timing, Long.toString(downloadLookBuilder.timeMs));
        }
        setParameters(parameters);
    }

}
