package logging;

import java.io.File;

/**
 * The SDK's log settings: whether its log goes to logcat and from which level, and whether it is
 * written to a file (a given file, or one in a given folder) and from which level. close() stops
 * the file log; the logcat settings stay.
 */
public final class LogSettings {

    private static volatile boolean logcatEnabled;
    private static volatile int logcatLevel = android.util.Log.INFO;
    private static volatile boolean fileEnabled;
    private static volatile File logFile;
    private static volatile File logFolder;
    private static volatile int fileLevel = android.util.Log.INFO;

    private LogSettings() {
    }

    public static void setLogcatEnabled(boolean enabled) {
        logcatEnabled = enabled;
    }

    public static void setLogcatLevel(int level) {
        logcatLevel = level;
    }

    public static void enableFileLog() {
        fileEnabled = true;
    }

    public static void disableFileLogger() {
        fileEnabled = false;
    }

    /**
     * Logs into this file from now on.
     */
    public static void setLogFile(File file) {
        logFile = file;
        fileEnabled = file != null;
    }

    /**
     * Logs into a file in this folder.
     */
    public static void setLogFolder(File folder) {
        logFolder = folder;
    }

    public static void setFileLevel(int level) {
        fileLevel = level;
    }

    public static void setFileLogLevel(int level) {
        setFileLevel(level);
    }

    public static void close() {
        fileEnabled = false;
        logFile = null;
        logFolder = null;
    }
}
