/*
 * Loads the native libraries once, on the first call to isLoaded, load or ensureLoaded, through a
 * lazily initialised holder singleton. The constructor loads every name from LibraryNames in list
 * order and logs each failure at warning priority without stopping, then loads "perfect" and logs
 * its failure at error priority. Only that last result is kept. AppRuntime.init must run first,
 * because the name list and the context come from it. The stored outcome is never retried.
 */
package app.common;

import android.util.Log;

import app.prefs.Logger;

import loader.NativeLibraryLoader;

/**
 * Use NativeLoader.isLoaded() to check engine availability.
 */
public final class NativeLoader {
    private final boolean engineLoaded;

    private static boolean loadLibrary(String libName) {
        return tryLoad(libName, 5);// Log.WARN
    }

    /**
     * Loads the given library and logs a failure with the given priority.
     */
    private static boolean tryLoad(String name, final int errPriority) {
        try {
            NativeLibraryLoader.loadLibrary(AppRuntime.getAppContext(), name);
            return true;
        } catch (Throwable e) {
            Logger.log(errPriority, "JNILoader", "Could not load lib" + name + '\n' + Log.getStackTraceString(e));
            return false;
        }
    }

    private NativeLoader() {
        for (String libName : LibraryNames.getLibraryNames()) {
            loadLibrary(libName);
        }
        engineLoaded = tryLoad("perfect", 6);// Log.ERROR
    }

    private static class InstanceHolder {
        private static final NativeLoader instance = new NativeLoader();
    }

    /**
     * Returns whether the engine library was loaded.
     */
    public static boolean isLoaded() {
        return InstanceHolder.instance.engineLoaded;
    }

    public static void load() {
        ensureLoaded();
    }

    /**
     * Throws whenever the cached result is false, so callers fail fast instead of hitting a later
     * link error.
     */
    public static void ensureLoaded() {
        if (!isLoaded()) {
            throw new UnsatisfiedLinkError("Could not load the native engine libraries.");
        }
    }
}
