package device;

import android.content.Context;
import android.provider.Settings;

/**
 * The id of this device that requests carry in their "aid" parameter.
 */
public final class DeviceIds {

    private DeviceIds() {
    }

    /**
     * The Android id of the device, or "" when the system has none.
     */
    public static String get(Context context) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
