/*
 * Wraps the application context as a process singleton. Once initialize is called, it sets up the
 * shared runtime, logs device and memory facts and records the calling thread's priority, timing
 * each step with trace sections. Static accessors read that singleton, so the path and priority
 * accessors need initialize to have run first. Native library loading is separate:
 * ensureInitialized and prepare touch a lazily built holder whose constructor runs the loader
 * once, guarded by the JVM's class initialization.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import app.common.AppRuntime;
import app.common.NativeLoader;
import app.prefs.Logger;

import com.google.common.collect.ImmutableList;

import trace.Tracer;

import java.io.File;
import java.util.List;

public final class SdkApplication extends ContextWrapper {

    public static final List<String> DEVICE_NAMES = ImmutableList.of("venus");
    /**
     * Set only by initialize, and null before that.
     */
    private static SdkApplication instance;
    private int threadPriority;

    public SdkApplication(Context base) {
        super(base);
    }

    /**
     * Touching LazyInitOnce makes the JVM initialize that class, which builds INSTANCE and loads
     * native code; later and concurrent callers just get the built instance.
     */
    public static void ensureInitialized() {
        LazyInitOnce.getInstance();
    }

    /**
     * Loads the native engine libraries, once per process.
     */
    public static void prepare() {
        ensureInitialized();
    }

    public static SdkApplication getContext() {
        return getInstance();
    }

    public static SdkApplication getInstance() {
        return instance;
    }

    public static String getFilesDirPath() {
        return getInstance().getFilesDir().getAbsolutePath();
    }

    public static String getStoragePath() {
        // The external files dir can be null when shared storage is unavailable, and the internal
        // files dir is used instead.
        final File fileDir = getInstance().getExternalFilesDir(null);
        return fileDir != null ? fileDir.getAbsolutePath() : getFilesDirPath();
    }

    public static int getThreadPriority() {
        return getInstance().threadPriority;
    }

    public void initialize() {
        final Tracer.Section trace = Tracer.begin("PerfectSdkGlobals", "onCreate");
        final Tracer.Section traceInCreate = Tracer.begin("PerfectSdkGlobals", "PfCommons.init");
        AppRuntime.init(this, DEVICE_NAMES);
        traceInCreate.close();
        // Assigned after AppRuntime.init, so code run inside that call still sees the previous
        // value of instance.
        instance = this;
        logDeviceInfo();
        final Tracer.Section traceGetMainThreadPriority = Tracer.begin("PerfectSdkGlobals", "getMainThreadPriority");
        // Records the priority of whichever thread calls initialize, looked up by its thread id.
        threadPriority = android.os.Process.getThreadPriority(android.os.Process.myTid());
        traceGetMainThreadPriority.close();
        trace.close();
    }

    private void logDeviceInfo() {
        Logger.info("PerfectSdkGlobals", "Application onCreate");
        Logger.info("PerfectSdkGlobals", describeMemory());
        Logger.info("PerfectSdkGlobals", "MANUFACTURER=" + Build.MANUFACTURER + ", MODEL=" + Build.MODEL);
    }

    private String describeMemory() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        return "maxMemory=" + Runtime.getRuntime().maxMemory() +
                ", MemoryClass=" + activityManager.getMemoryClass() +
                ", LargeMemoryClass=" + activityManager.getLargeMemoryClass();
    }

    private static final class DeferredInit {

        static void init() {
            NativeLoader.ensureLoaded();
        }
    }

    private static final class LazyInitOnce {
        static final LazyInitOnce INSTANCE = new LazyInitOnce();

        private LazyInitOnce() {
            final Tracer.Section trace = Tracer.begin("PerfectSdkGlobals", " - construct LazyInitOnce");
            final Tracer.Section traceOfSamsungS3miniBug = Tracer.begin("PerfectSdkGlobals", " - Workarounds.ofSamsungS3miniBug");
            DeferredInit.init();
            traceOfSamsungS3miniBug.close();
            trace.close();
        }

        static LazyInitOnce getInstance() {
            return INSTANCE;
        }
    }
}
