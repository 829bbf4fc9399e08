/*
 * Classifies the device behind a Context as TV, tablet, handset or unknown. getDeviceType checks
 * TV signals first, then the configuration's smallest screen width, and falls back to the physical
 * diagonal from display metrics only when that width is undefined. Nothing is cached, so every
 * call, isTablet included, queries the system again.
 */
package app.devices;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.learnium.RNDeviceInfo.DeviceType;

public class DeviceTypeDetector {
    private final Context context;

    public DeviceTypeDetector(Context context) {
        this.context = context;
    }

    private DeviceType getTypeFromDisplayMetrics() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return DeviceType.UNKNOWN;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 17 the real metrics cover the whole display, system bars included.
        if (Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        // Physical screen diagonal in inches
        double widthInches = (double) displayMetrics.widthPixels / displayMetrics.xdpi;
        double heightInches = (double) displayMetrics.heightPixels / displayMetrics.ydpi;
        // Example: 1080 by 2400 pixels at 400 dpi gives 2.7 and 6.0 inches, a diagonal of about
        // 6.58, so HANDSET; a zero dpi yields infinity or NaN, which matches neither range and
        // gives UNKNOWN.
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
        if (diagonalInches >= 3.0 && diagonalInches <= 6.9) {
            return DeviceType.HANDSET;
        } else if (diagonalInches > 6.9 && diagonalInches <= 18.0) {
            return DeviceType.TABLET;
        }
        return DeviceType.UNKNOWN;
    }

    private DeviceType getTypeFromConfiguration() {
        // The smallest width ignores orientation; 600 dp or more is TABLET, while 411, for
        // example, gives HANDSET.
        final int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        if (smallestWidthDp == Configuration.SMALLEST_SCREEN_WIDTH_DP_UNDEFINED) {
            return DeviceType.UNKNOWN;
        } else if (smallestWidthDp >= 600) {
            return DeviceType.TABLET;
        } else {
            return DeviceType.HANDSET;
        }
    }

    public DeviceType getDeviceType() {
        if (context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv")) {
            return DeviceType.TV;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return DeviceType.TV;
        }
        // Display metrics are consulted only when the smallest width is undefined, since that is
        // the only UNKNOWN case of getTypeFromConfiguration.
        final DeviceType typeFromConfig = getTypeFromConfiguration();
        if (typeFromConfig != null && typeFromConfig != DeviceType.UNKNOWN) {
            return typeFromConfig;
        }
        return getTypeFromDisplayMetrics();
    }

    public boolean isTablet() {
        return getDeviceType() == DeviceType.TABLET;
    }
}
