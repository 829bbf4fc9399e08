package platform;

import android.os.Build;

/**
 * What the device's processor runs.
 */
public final class CpuInfo {

    private CpuInfo() {
    }

    public static boolean is64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }
}
