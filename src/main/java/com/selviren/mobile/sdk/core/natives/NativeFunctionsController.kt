/*
 * Returns a per-install device identifier. It is the value already stored in SdkConfig under a key
 * read from a string resource, or else a new random UUID that is stored under that key and then
 * returned.
 */
package com.selviren.mobile.sdk.core.natives

import app.config.ApplicationHolder
import config.SdkConfig
import com.selviren.mobile.sdk.core.log.Logger
import resources.R
import support.IdGenerator

internal class NativeFunctionsController {

    companion object {

        fun getDeviceIdentifier(): String {
            val applicationContext = ApplicationHolder.application?.applicationContext
            if (applicationContext == null) {
                Logger.log(this, "NativeFunctionsController deviceIdentifier: Lost application context")
                // Without an application context a fixed placeholder is returned and nothing is
                // stored.
                return "invalidApplicationId"
            }
            val sdkConfig = SdkConfig(SdkConfig.Platform.SDK)
            val appId = applicationContext.getString(R.string.shared_prefs_app_id_key_klarna_inapp_sdk) ?: ""
            // Fetched with the memory cache entry kept.
            sdkConfig.getValue(key = appId, removeFromMemoryCacheAfterFetching = false)?.let { value ->
                return value
            }
            val value = IdGenerator.uuid().toString()
            sdkConfig.setValue(
                key = applicationContext.getString(R.string.shared_prefs_app_id_key_klarna_inapp_sdk) ?: "",
                value = value,
                completable = false
            )
            return value
        }
    }


}
