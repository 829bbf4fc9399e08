/*
 * Forwards system memory-pressure callbacks to a TrimListener that is held only through a weak
 * reference, so the registry does not keep the listener alive. The constructor registers an inner
 * callbacks object with the application context. Each callback looks the listener up through
 * getCallback, which unregisters the object once the listener has been collected. computeTrimSize
 * is a separate static helper that maps a trim level to a target size.
 */
package app.prefs;

import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

import app.common.AppRuntime;

import java.lang.ref.WeakReference;

public final class CallbackRegistry {

    private final MemoryCallbacks callbacks = new MemoryCallbacks();
    private final WeakReference<TrimListener> callbackRef;

    public CallbackRegistry(final TrimListener callback) {
        this.callbackRef = new WeakReference<>(callback);
        AppRuntime.getAppContext().registerComponentCallbacks(callbacks);
    }

    /**
     * Returns the size to keep for the given trim level, or -1 when everything should go.
     */
    public static int computeTrimSize(final int originalSize, final int level) {
        // Levels are tested from most to least severe because each constant is larger than the
        // next. With originalSize 100, the result is -1 at COMPLETE, 25 at BACKGROUND or above, 50
        // at UI_HIDDEN or above, and 75 below that.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            return -1;
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            return originalSize / 4;
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            return originalSize / 2;
        } else {
            return originalSize * 3 / 4;
        }
    }

    private class MemoryCallbacks implements ComponentCallbacks, ComponentCallbacks2 {
        @Override
        public void onConfigurationChanged(final Configuration newConfig) {
            // The call is made only for its side effect of unregistering once the listener is
            // gone.
            CallbackRegistry.this.getCallback();
        }

        @Override
        public void onLowMemory() {
            final TrimListener callback = CallbackRegistry.this.getCallback();
            if (callback == null) {
                return;
            }

            // A clearable listener is cleared outright. Other listeners get a COMPLETE trim only
            // below API 14, where the system does not deliver onTrimMemory.
            if (callback instanceof ClearableTrimListener) {
                ((ClearableTrimListener) callback).clear();
            } else if (Build.VERSION.SDK_INT < 14) {
                callback.onTrim(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
            }
        }

        @Override
        public void onTrimMemory(final int level) {
            final TrimListener callback = CallbackRegistry.this.getCallback();
            if (callback != null) {
                callback.onTrim(level);
            }
        }
    }

    private TrimListener getCallback() {
        final TrimListener callback = callbackRef.get();
        if (callback == null) {
            unregister();
        }
        return callback;
    }

    public static interface TrimListener {
        void onTrim(final int level);
    }

    public static interface ClearableTrimListener extends TrimListener {
        void clear();
    }

    public void unregister() {
        AppRuntime.getAppContext().unregisterComponentCallbacks(callbacks);
    }

}
