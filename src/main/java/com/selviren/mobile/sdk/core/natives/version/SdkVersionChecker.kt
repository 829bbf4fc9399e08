/*
 * Compares the running SDK version with the minimum Android version named in the loaded
 * configuration, and logs a warning when the running one is older. checkForUpdate walks the
 * configuration chain from configManager and stops quietly if any link is null, either version
 * string fails to parse, or anything throws.
 */
package com.selviren.mobile.sdk.core.natives.version

import com.selviren.mobile.sdk.core.io.configuration.model.config.Version
import app.components.ComponentContext
import com.selviren.mobile.sdk.core.log.Logger
import support.PropertyDelegate
import support.SdkInfo

internal class SdkVersionChecker(parentComponent: ComponentContext) : ComponentContext {
    override var parentComponent: ComponentContext? by PropertyDelegate(parentComponent)

    fun checkForUpdate() {
        try {
            val minSdkVersion = configManager
                ?.getConfigFile()
                ?.configuration
                ?.sdkVersions
                ?.android
            if (minSdkVersion != null) {
                val current = Version.parse(SdkInfo.sdkVersionName())
                val min = Version.parse(minSdkVersion.versionName)
                // Only a minimum strictly above the current version, by Version's ordering, logs
                // the warning, so equal versions stay silent.
                if (current != null && min != null && min > current) {
                    logUpdateWarning(
                        min,
                        current,
                    )
                }
            }
        } catch (throwable: Throwable) {
            // The update check is optional, failures are ignored
        }
    }

    private fun logUpdateWarning(minKissVersion: Version, version: Version) {
        Logger.w(this, "Please consider updating the Klarna In-App SDK to v$minKissVersion. Current version: v$version.")
    }
}
