package com.selviren.mobile.sdk.core.util

import android.content.Context
import android.os.Build

/**
 * Facts about the device that change what the SDK can find out.
 */
internal object DeviceUtils {

    /**
     * From Android 11 an app sees only the packages its manifest declares it looks for, so an app
     * that is not found may still be installed.
     */
    fun isPackageVisibilityRestricted(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.R
}
