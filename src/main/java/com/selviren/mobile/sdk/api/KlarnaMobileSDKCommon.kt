package com.selviren.mobile.sdk.api

import android.app.Application
import app.config.ApplicationHolder

/**
 * What the SDK's public entries share: the application the SDK runs in.
 */
object KlarnaMobileSDKCommon {

    @JvmStatic
    fun applicationContext(): Application? = ApplicationHolder.getApp()
}
