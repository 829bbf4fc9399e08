package app.platform;

import app.common.AppRuntime;

/**
 * The package name of the app that embeds the SDK, sent with each request.
 */
public final class AppPackage {

    private AppPackage() {
    }

    public static String getPackageName() {
        return AppRuntime.getAppContext().getPackageName();
    }
}
