package support

import android.content.pm.PackageInfo
import android.os.Build
import app.config.ApplicationHolder

/**
 * What the analytics payloads tell about the device and the app. Values that can't be read are
 * "unknown" for the device and null for the app.
 */
object DeviceInfo {

    val board: String get() = Build.BOARD ?: "unknown"
    val brand: String get() = Build.BRAND ?: "unknown"
    val device: String get() = Build.DEVICE ?: "unknown"
    val model: String get() = Build.MODEL ?: "unknown"
    val hardware: String get() = Build.HARDWARE ?: "unknown"
    val manufacturer: String get() = Build.MANUFACTURER ?: "unknown"
    val version: String get() = Build.VERSION.RELEASE ?: "unknown"

    /**
     * The usual marks of the Android emulator in the build's fingerprint and product.
     */
    val runningOnEmulator: Boolean
        get() = (Build.FINGERPRINT ?: "").startsWith("generic") ||
            (Build.FINGERPRINT ?: "").contains("emulator") ||
            (Build.PRODUCT ?: "").contains("sdk")

    val appName: String?
        get() = ApplicationHolder.getApp()?.let { app ->
            app.applicationInfo?.loadLabel(app.packageManager)?.toString()
        }

    val packageName: String?
        get() = ApplicationHolder.getApp()?.packageName

    val appVersion: String?
        get() = packageInfo()?.versionName

    @Suppress("DEPRECATION")
    val buildNumber: String?
        get() = packageInfo()?.versionCode?.toString()

    private fun packageInfo(): PackageInfo? = try {
        ApplicationHolder.getApp()?.let { it.packageManager.getPackageInfo(it.packageName, 0) }
    } catch (throwable: Throwable) {
        null
    }
}
