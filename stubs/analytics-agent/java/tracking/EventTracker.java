/*
 * Stand-in for the analytics agent that the SDK reports its events to (the Countly agent, reached
 * through analytics.Tracker): a session started with the app key from config.json and the
 * developer's user ID; each recorded event (name, parameters, count) is queued, and flush hands the
 * queue over as sent. Nothing leaves the process; sent() shows what the agent would have sent.
 */
package tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventTracker {

    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final Map<String, String> parameters;
        public final int count;

        Event(String name, Map<String, String> parameters, int count) {
            this.name = name;
            this.parameters = parameters == null ? Collections.<String, String>emptyMap()
                    : Collections.unmodifiableMap(new HashMap<>(parameters));
            this.count = count;
        }

        @Override
        public String toString() {
            return name + parameters + (count != 1 ? " x" + count : "");
        }
    }

    private static String appKey;
    private static String userId;
    private static final List<Event> queued = new ArrayList<>();
    private static final List<Event> sent = new ArrayList<>();

    private EventTracker() {
    }

    public static synchronized void start(Context context, String key, String user) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("The agent needs an app key.");
        }
        appKey = key;
        userId = user;
    }

    public static synchronized void record(String name, Map<String, String> parameters, int count) {
        if (appKey == null) {
            throw new IllegalStateException("The agent session is not started.");
        }
        queued.add(new Event(name, parameters, count));
    }

    public static synchronized void flush() {
        sent.addAll(queued);
        queued.clear();
    }

    /** What the agent sent so far, oldest first. */
    public static synchronized List<Event> sent() {
        return new ArrayList<>(sent);
    }

    /** The user ID of the session. */
    public static synchronized String userId() {
        return userId;
    }
}
