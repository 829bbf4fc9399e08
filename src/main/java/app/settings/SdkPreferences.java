package app.settings;

import android.content.Context;

import app.common.AppRuntime;

/**
 * The SDK's own settings kept in the app's preferences: the version of the built-in database that
 * was last copied from the assets ("" after a reset).
 */
public final class SdkPreferences {

    private static final String PREFERENCES = "PerfectLibSettings";

    private SdkPreferences() {
    }

    public static String getBuiltInDatabaseVersion() {
        return AppRuntime.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString("builtInDatabaseVersion", "");
    }

    public static void setBuiltInDatabaseVersion(String version) {
        AppRuntime.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("builtInDatabaseVersion", version).commit();
    }
}
