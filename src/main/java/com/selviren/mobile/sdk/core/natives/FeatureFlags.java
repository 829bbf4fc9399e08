/*
 * Holds string constants that name feature flags, each a hyphenated lowercase identifier. The
 * private constructor makes the static instance the only object of this class.
 */
package com.selviren.mobile.sdk.core.natives;

/**
 * A singleton containing constants for the "Feature flags" flow.
 */
public final class FeatureFlags {

    public static final String applicationForeground = "application-foreground";

    public static final String apiFeatures = "api-features";

    public static final String experiments = "experiments";

    public static final String sdkVersionFix = "sdk-version-fix";

    public static final String sandboxedInternalBrowser = "sandboxed-internal-browser";

    @SuppressWarnings("WeakerAccess")
    public static final FeatureFlags instance = new FeatureFlags();

    private FeatureFlags() {
    }
}
