/*
 * Every public method here ends in the private nested Log, which passes priority, tag, message and
 * throwable to logging.LogSettings.println. That call decides whether the line reaches logcat, a
 * file or neither, and its result is what each method returns. The public methods differ only in
 * their name and in the level they pick: debug, info, warn or error. Inside this class the nested
 * Log shadows the imported android.util.Log, so the Log calls below resolve to the nested class
 * and not to the platform one.
 */
package app.prefs;

import android.util.Log;

/**
 * The SDK's logger, over android.util.Log. The short, plain and suffixed names are the same calls
 * under the names its callers use; each returns the android.util.Log result.
 */
public final class Logger {

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private Logger() {
    }

    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    public static int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    /**
     * An empty message is passed, so the throwable alone carries the content of the line.
     */
    public static int debug(String tag, Throwable tr) {
        return Log.d(tag, "", tr);
    }

    /**
     * General messages go out at debug level.
     */
    public static int log(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int log(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    /**
     * Logged at the given android.util.Log priority.
     */
    public static int log(int priority, String tag, String msg) {
        // The priority goes on unchanged, so levels such as VERBOSE or ASSERT reach LogSettings as
        // they are, with no throwable.
        return Log.println(priority, tag, msg);
    }

    public static int i(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    /**
     * The w, warn, warning, warnMissing and warnWithCause methods below all log at WARN and differ
     * only in whether a throwable is passed.
     */
    public static int w(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    public static int warning(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int warnMissing(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int warnWithCause(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    /**
     * From here to critical every method logs at ERROR, with or without a throwable.
     */
    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public static int error(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public static int errorMessage(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int errorWithCause(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public static int logError(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int logError(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public static int logFailure(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int logException(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    /**
     * As with debug(tag, tr), the message is empty and only the throwable is logged.
     */
    public static int exception(String tag, Throwable tr) {
        return Log.e(tag, "", tr);
    }

    public static int exception(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public static int report(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    public static int severe(String tag, String msg) {
        return Log.e(tag, msg);
    }

    /**
     * Logged at error level, not through Log.wtf, so a failure being reported can't end the
     * process.
     */
    public static int fatal(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    /**
     * Logs at error level, the same as fatal.
     */
    public static int critical(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }

    /**
     * The Log that the methods above call: each line goes where the SDK's log settings
     * (logging.LogSettings: logcat and file, each with its level) send it.
     */
    private static final class Log {

        static int d(String tag, String msg) {
            // The level constants are written as android.util.Log.DEBUG and so on because the bare
            // name Log here means this nested class. Each two-argument variant passes null as the
            // throwable.
            return logging.LogSettings.println(android.util.Log.DEBUG, tag, msg, null);
        }

        static int d(String tag, String msg, Throwable tr) {
            return logging.LogSettings.println(android.util.Log.DEBUG, tag, msg, tr);
        }

        static int i(String tag, String msg) {
            return logging.LogSettings.println(android.util.Log.INFO, tag, msg, null);
        }

        static int i(String tag, String msg, Throwable tr) {
            return logging.LogSettings.println(android.util.Log.INFO, tag, msg, tr);
        }

        static int w(String tag, String msg) {
            return logging.LogSettings.println(android.util.Log.WARN, tag, msg, null);
        }

        static int w(String tag, String msg, Throwable tr) {
            return logging.LogSettings.println(android.util.Log.WARN, tag, msg, tr);
        }

        static int e(String tag, String msg) {
            return logging.LogSettings.println(android.util.Log.ERROR, tag, msg, null);
        }

        static int e(String tag, String msg, Throwable tr) {
            return logging.LogSettings.println(android.util.Log.ERROR, tag, msg, tr);
        }

        /**
         * Used by log(int, String, String); the throwable is always null here.
         */
        static int println(int priority, String tag, String msg) {
            return logging.LogSettings.println(priority, tag, msg, null);
        }
    }
}
