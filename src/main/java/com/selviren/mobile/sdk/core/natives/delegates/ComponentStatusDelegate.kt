/*
 * Turns component status messages from the web view into analytics. canHandle admits only the
 * "componentStatus" action, and handleMessage wraps the message's params in a
 * ComponentStatusParams payload on a COMPONENT_STATUS event and sends it.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import result.ComponentStatusParams
import support.PropertyDelegate

/**
 * Handler for reacting to component status messages.
 */
internal class ComponentStatusDelegate : WebViewMessageHandler, SdkComponent {

    private val parentComponentHolder = PropertyDelegate<SdkComponent?>()

    override var parentComponent: SdkComponent? by parentComponentHolder

    /**
     * Will emit an analytics event with data from message
     */
    override fun handleMessage(
        message: WebViewMessage,
        nativeFunctionsController: NativeComponent
    ) {
        // The action is not checked here and the controller is not used, so any message passed in
        // is reported, and no reply goes back to the web view.
        sendEvent(createEvent(AnalyticsEvent.COMPONENT_STATUS).withPayload(ComponentStatusParams(message.params)))
    }

    /**
     * Returns true only for "componentStatus" messages
     */
    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "componentStatus"
    }
}
