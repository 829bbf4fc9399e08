/*
 * Reports the feature as available exactly when the runtime is debuggable.
 */
package app.apk;

import app.common.AppRuntime;

public final class FeatureGate {

    public static boolean isAvailable() {
        return AppRuntime.isDebuggable();
    }

}
