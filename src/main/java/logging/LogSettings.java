package logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log settings: whether its log goes to logcat and from which level, and whether it is
 * written to a file (a given file, or one in a given folder) and from which level. close() stops
 * the file log; the logcat settings stay. Both are off until the app (PerfectLib.enableLogcat,
 * enableFileLogger) or the debug config turns them on; println writes a line where they say.
 */
public final class LogSettings {

    /** The file of the log in a folder (setLogFolder). */
    static final String FOLDER_LOG_NAME = "perfectlib.log";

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

    /**
     * Writes one line of the SDK's log: to logcat when it is on and the priority reaches its
     * level, to the log file when that is on and the priority reaches the file's level. Returns
     * the number of characters written to logcat (0 when none), as android.util.Log does.
     */
    public static int println(int priority, String tag, String msg, Throwable tr) {
        final String line = tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr);
        int written = 0;
        if (logcatEnabled && priority >= logcatLevel) {
            written = Log.println(priority, tag, line);
        }
        if (fileEnabled && priority >= fileLevel) {
            writeToFile(priority, tag, line);
        }
        return written;
    }

    /**
     * The file lines read "yyyy-MM-dd HH:mm:ss.SSS D/tag: message". A file that can't be written
     * is reported to logcat and skipped.
     */
    private static synchronized void writeToFile(int priority, String tag, String line) {
        final File file = logFile != null ? logFile : logFolder != null ? new File(logFolder, FOLDER_LOG_NAME) : null;
        if (file == null) {
            return;
        }
        final File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(time + ' ' + "VDIWEA".charAt(Math.max(Log.VERBOSE, Math.min(priority, Log.ASSERT)) - Log.VERBOSE) + '/' + tag + ": " + line + '\n');
        } catch (IOException e) {
            Log.w("LogSettings", "Can't write the log file " + file, e);
        }
    }
}
