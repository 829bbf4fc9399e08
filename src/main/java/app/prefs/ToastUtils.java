/*
 * Shows toasts by posting a ToastRunnable to the main thread, so callers may be on any thread.
 * Debug toasts use the application context, a "[DEBUG]" prefix and a long duration, and they
 * appear only when FeatureGate reports availability.
 */
package app.prefs;

import android.content.Context;
import android.widget.Toast;

import app.apk.FeatureGate;
import app.common.AppRuntime;

public final class ToastUtils {

    static Toast toast;

    public static void showToast(final Context context, final CharSequence text, final int duration) {
        AppRuntime.runOnMainThread(new ToastRunnable(context, text, duration));
    }

    public static void showDebugToast(final CharSequence text) {
        if (FeatureGate.isAvailable()) {
            showToast(AppRuntime.getAppContext(), "[DEBUG] " + text, Toast.LENGTH_LONG);
        }
    }
}
