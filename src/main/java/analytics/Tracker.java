package analytics;

import android.content.Context;
import android.text.TextUtils;

import app.concurrent.FutureUtils;
import app.core.SdkConfigLoader;
import app.prefs.Logger;
import app.thread.NamedThreadFactory;
import com.google.common.util.concurrent.SettableFuture;
import io.reactivex.schedulers.Schedulers;
import tracking.EventTracker;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's analytics: the agent session starts at init (start), each event is recorded on the
 * tracker's own thread once the agent is up (record), in a session that carries the developer's
 * user ID of the event's time, and flush hands what is queued to the agent. Events are dropped
 * while the agent is disabled: config.json names no COUNTLY_ID, or the agent failed to start.
 */
public final class Tracker {

    /** The developer's user ID (Configuration.setUserId), set while the SDK is initialized. */
    public static volatile String trackingParameter;

    /** Done once the agent session started: TRUE when it is up, FALSE when it is disabled. */
    static final SettableFuture<Boolean> initTask = SettableFuture.create();

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor(NamedThreadFactory.newFixedNameFactory("Tracker"));

    private static Context appContext;

    /** The user ID of the agent session: set as it starts (initialize, then the tracker's thread). */
    private static String sessionUserId;

    private Tracker() {
    }

    /**
     * Starts the agent session once per process, off the caller's thread; events recorded before
     * wait for it.
     */
    public static synchronized void start(Context context) {
        if (appContext != null) {
            return;
        }
        appContext = context.getApplicationContext();
        Schedulers.io().scheduleDirect(() -> initTask.set(initialize()));
    }

    static Boolean initialize() {
        final String appKey = SdkConfigLoader.config.countlyId;
        if (TextUtils.isEmpty(appKey)) {
            Logger.info("Tracker", "No COUNTLY_ID in config.json: analytics disabled.");
            return Boolean.FALSE;
        }
        try {
            EventTracker.start(appContext, appKey, sessionUserId = trackingParameter);
            return Boolean.TRUE;
        } catch (Throwable t) {
            Logger.error("Tracker", "Start analytics agent failed.", t);
            return Boolean.FALSE;
        }
    }

    static boolean isDisabled() {
        return !initTask.isDone() || !Boolean.TRUE.equals(FutureUtils.getUnchecked(initTask));
    }

    static void record(AnalyticsEvent event) {
        final String userId = trackingParameter;
        EXECUTOR.execute(() -> followUser(userId));
        EXECUTOR.execute(new EventRecorder(event, event.getParameters()));
    }

    /**
     * The user ID is set at the end of init, after the session started: a session of another user
     * ID starts again with this one.
     */
    static void followUser(String userId) {
        FutureUtils.waitFor(initTask);
        if (!isDisabled() && !TextUtils.equals(userId, sessionUserId)) {
            EventTracker.start(appContext, SdkConfigLoader.config.countlyId, sessionUserId = userId);
        }
    }

    /**
     * Ends the session of this init: what is queued goes to the agent.
     */
    public static void stop() {
        flush();
    }

    public static void flush() {
        EXECUTOR.execute(() -> {
            if (!isDisabled()) {
                EventTracker.flush();
            }
        });
    }
}
