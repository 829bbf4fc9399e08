/*
 * Answers "getApiFeatures" requests from the web view by forwarding the message and its controller
 * to apiFeaturesManager. When that manager is null, it logs an error and does nothing else.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import support.PropertyDelegate

internal class ApiFeaturesDelegate : WebViewMessageHandler, SdkComponent {

    private val parentComponentHolder = PropertyDelegate<SdkComponent?>()
    override var parentComponent: SdkComponent? by parentComponentHolder

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        val action = message.action
        // Any other action falls through without effect; canHandle admits only this one.
        when (action) {
            "getApiFeatures" -> apiFeaturesManager?.handleMessage(message, nativeFunctionsController)
                ?: Logger.error(this, "ApiFeaturesDelegate: Failed to get API features. Error: Missing API features manager")
        }
    }

    /**
     * Must agree with the branch in handleMessage.
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "getApiFeatures"
    }

}
