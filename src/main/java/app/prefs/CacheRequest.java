/*
 * Holds a duration and a NamedConfig that are built through Builder. It also keeps a process-wide
 * id counter and a static map from id to request. registerInstance stores a freshly built request
 * only when that map is non-null and FeatureGate reports availability; otherwise it does nothing.
 */
package app.prefs;

import app.apk.FeatureGate;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class CacheRequest {

    private static final AtomicInteger idCounter = new AtomicInteger(0);
    private final long duration;
    private final NamedConfig headers;
    private static Map<Integer, CacheRequest> instances;

    public CacheRequest(final Builder builder) {
        duration = builder.duration;
        headers = builder.headers;
    }

    /**
     * getAndIncrement returns the value before incrementing, starting at 0, so concurrent callers
     * still each get a distinct id.
     */
    public static int nextId() {
        return idCounter.getAndIncrement();
    }

    /**
     * Each call builds a new request from the builder, and a later call with the same id replaces
     * the earlier entry.
     */
    public static void registerInstance(final int id, final Builder builder) {
        if (instances != null) {
            if (FeatureGate.isAvailable()) {
                instances.put(id, builder.build());
            }
        }
    }

    public static class Builder {

        public long duration;
        public NamedConfig headers;

        @Deprecated
        public Builder(final long duration, final String name) {
            // The builder creates its own NamedConfig from the name, so setFlags and setHeaders
            // change that config in place and do not swap it out.
            this.headers = new NamedConfig(name);
            this.duration = duration;
        }

        @Deprecated
        public Builder setFlags(int flags) {
            headers.setLevel(flags);
            return this;
        }

        @Deprecated
        public Builder setHeaders(Map<String, String> headers) {
            this.headers.setValues(headers);
            return this;
        }

        public CacheRequest build() {
            final CacheRequest cacheEntry = new CacheRequest(this);
            return cacheEntry;
        }

    }

}
