package settings;

/**
 * Whether a makeup built from the camera's state starts with skin smoothing (MakeupConfigBuilder):
 * off unless the app turns it on.
 */
public final class SmoothingDefaults {

    private static volatile boolean enabled;

    private SmoothingDefaults() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SmoothingDefaults.enabled = enabled;
    }
}
