package app.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Holds the application context and helpers for the main thread.
 */
public final class AppRuntime
{
    /**
     * Holds the application context rather than the one passed to init, so a passed Activity is
     * not retained.
     */
    private static volatile Context appContext;

    /**
     * Call this before NativeLoader is first used, because loading reads both the context and the
     * library names.
     */
    public static void init(Context ctx, List<String> libNames) {
        initTime = System.currentTimeMillis();
        appContext = ctx.getApplicationContext();
        debuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        LibraryNames.setLibraryNames(libNames);
    }

    public static Context getAppContext() {
        if (appContext == null) {
            throw new IllegalStateException("PfCommon.init() must be called first.");
        }
        return appContext;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static final boolean mainThreadAvailable;

    /** Null when no main looper can be created (for example in unit tests); see {@link #mainThreadAvailable}.
     * In that case {@link #postToMainThread(Runnable)} throws a NullPointerException.
     */
    private static final Handler mainHandler;
    static {
        Handler h;
        try {
            h = new Handler(Looper.getMainLooper());
        } catch (RuntimeException e) {
            // Only an exception whose message contains "not mocked" leaves the handler null. Any
            // other exception propagates out of class initialization.
            if (e.getMessage().contains("not mocked")) {
                h = null;
            } else {
                throw e;
            }
        }
        mainHandler = h;
        mainThreadAvailable = h != null;
    }

    /**
     * Invokes the given Runnable on the main thread - immediately if already on main thread, else posts to the main thread.
     */
    public static void runOnMainThread(Runnable task) {
        // When no main thread is available, isOnMainThread() is true, so the task runs inline
        // instead of reaching the null handler.
        if (isOnMainThread()) {
            task.run();
        } else {
            postToMainThread(task);
        }
    }

    public static boolean postToMainThread(Runnable task) {
        return mainHandler.post(task);
    }

    private static volatile boolean debuggable = false;
    private static volatile long initTime;

    /**
     * True if the application is debuggable.
     */
    public static boolean isDebuggable() {
        return debuggable;
    }

    /** True on the main thread, and always true when no main thread is available. */
    public static boolean isOnMainThread() {
        return !mainThreadAvailable || Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
