package trace;

import android.os.SystemClock;

import app.prefs.Logger;

/**
 * Times named sections of work: begin() opens a section, close() ends it and logs how long it
 * took under the section's tag.
 */
public final class Tracer {

    private Tracer() {
    }

    public static Section begin(String tag, String name) {
        return new Section(tag, name);
    }

    public static final class Section implements AutoCloseable {
        private final String tag;
        private final String name;
        private final long beginMillis = SystemClock.elapsedRealtime();

        Section(String tag, String name) {
            this.tag = tag;
            this.name = name;
        }

        @Override
        public void close() {
            Logger.debug(tag, name + " took " + (SystemClock.elapsedRealtime() - beginMillis) + " ms");
        }
    }
}
