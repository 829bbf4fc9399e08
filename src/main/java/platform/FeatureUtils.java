package platform;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Asks the device which hardware features it has.
 */
public final class FeatureUtils {

    private FeatureUtils() {
    }

    /**
     * Whether the device has the named system feature; false when the package manager can't say.
     */
    public static boolean hasSystemFeature(Context context, String feature) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager != null && packageManager.hasSystemFeature(feature);
    }
}
