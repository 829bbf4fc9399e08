package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.api.KlarnaEventListener
import com.selviren.mobile.sdk.api.callback.KlarnaEventCallback
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.parameters.getEventBody
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.WebViewMessageHandler
import com.selviren.mobile.sdk.core.log.logError
import app.config.KlarnaEvent
import support.JsonMapper
import support.PropertyDelegate

/**
 * The class in charge of handling "merchantEvent" message coming from the WebView. It passes on the events to the registered listeners and the event callback.
 * It implements the interface [WebViewMessageHandler] in order to accomplish this.
 */
internal class MerchantEventDelegate(eventCallback: KlarnaEventCallback? = null) : WebViewMessageHandler, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()
    private val eventCallback: KlarnaEventCallback? by PropertyDelegate(eventCallback)
    /**
     * Duplicates are kept out through EventListenerWrapper equality, not listener identity.
     */
    private val listeners = mutableListOf<EventListenerWrapper>()

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeComponent) {
        val body = message.params.getEventBody()
        if (body == null) {
            logError("Missing event body param in message.")
            return
        }

        val event = KlarnaEvent(body)
        // Listeners are notified before the WebView checks, so they receive the event even when
        // the callback below cannot be reached.
        listeners.forEach { wrapper -> wrapper.listener?.onEvent(event) }

        val webViewWrapper = message.wrapper
        if (webViewWrapper == null) {
            logError("Failed to send event to callbacks. Error: Missing WebView wrapper")
            return
        }
        val webView = webViewWrapper.webView
        if (webView == null) {
            logError("Failed to send event to callbacks. Error: Missing WebView")
            return
        }
        // A body that is not a JSON object falls back to an empty map, and the callback is still
        // invoked.
        val properties = try {
            JsonMapper.getInstance().fromJson(body, Map::class.java)
        } catch (error: Throwable) {
            logError("Failed to parse Map<String, *> object from body: $body. Error: $error")
            emptyMap<String, Any>()
        }
        // The parsed map is cast unchecked; its keys and values are whatever the JSON parser
        // produced.
        eventCallback?.onEvent(webView, "merchantEvent", properties as Map<String, Any>) ?: run {
            logError("Failed to send event to callbacks. Error: Missing WebView")
        }
    }

    override fun canHandle(message: WebViewMessage): Boolean {
        return message.action == "merchantEvent"
    }

    fun addEventListener(listener: KlarnaEventListener) {
        val listenerWrapper = EventListenerWrapper(listener)
        // Adding the same listener twice keeps a single entry.
        if (listeners.contains(listenerWrapper).not()) {
            listeners.add(listenerWrapper)
        }
    }

    fun removeEventListener(listener: KlarnaEventListener) {
        val listenerWrapper = EventListenerWrapper(listener)
        // A fresh wrapper can remove an entry because equality compares listener identity.
        listeners.remove(listenerWrapper)
    }

    /**
     * Two wrappers are equal when they hold the same listener instance, or when both listeners
     * are null. hashCode is the same for every wrapper, which keeps it consistent with equals.
     */
    private class EventListenerWrapper(val listener: KlarnaEventListener?) {
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is EventListenerWrapper -> listener === other.listener
                else -> false
            }
        }

        override fun hashCode(): Int {
            return EventListenerWrapper::class.java.hashCode()
        }
    }
}
