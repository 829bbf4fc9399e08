package flags;

/**
 * Whether the SDK runs in developer mode (Configuration.setDeveloperMode), set while initialized.
 */
public final class DevFlags {

    public static volatile boolean developerMode;

    private DevFlags() {
    }
}
