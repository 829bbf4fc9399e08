package com.selviren.mobile.sdk.core.communication

import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.createErrorEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import support.PropertyDelegate

/**
 * The message bus. Native components register under their target name; the pages come in through
 * their WebViewWrapper. A message goes to the native component named as its receiver, else to the
 * pages. A page is sent messages only after it has said "handshake"; until then they wait in the
 * queue. Every component that has sent a message counts as available.
 */
class MessageQueueController(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    private val receivers: MutableMap<String, MessageReceiver> = LinkedHashMap()
    private val wrappers: MutableList<WebViewWrapper> = mutableListOf()
    private val readyWrappers: MutableSet<WebViewWrapper> = LinkedHashSet()
    private val pending: MutableList<WebViewMessage> = mutableListOf()
    private val availableComponents: MutableSet<String> = LinkedHashSet()

    fun register(receiver: MessageReceiver, targetName: String) {
        receivers[targetName] = receiver
    }

    fun isComponentAvailable(component: String): Boolean =
        receivers.containsKey(component) || availableComponents.contains(component)

    fun addWrapper(wrapper: WebViewWrapper) {
        if (!wrappers.contains(wrapper)) {
            wrappers.add(wrapper)
        }
    }

    fun removeWrapper(wrapper: WebViewWrapper) {
        wrappers.remove(wrapper)
        readyWrappers.remove(wrapper)
    }

    /**
     * A message from a native component.
     */
    fun enqueue(message: WebViewMessage, sender: MessageReceiver) {
        val receiver = receivers[message.receiver]
        if (receiver != null && receiver !== sender) {
            receiver.handleReceivedMessage(message)
            return
        }
        sendToPages(message, null)
    }

    /**
     * A message from the page in the given wrapper. The page's handshake is the bus's own message:
     * it opens the page for the messages waiting for it.
     */
    fun receiveFromPage(message: WebViewMessage, wrapper: WebViewWrapper) {
        message.wrapper = wrapper
        if (message.sender.isNotEmpty()) {
            availableComponents.add(message.sender)
        }
        if (message.action == "handshake") {
            readyWrappers.add(wrapper)
            val waiting = pending.toList()
            pending.clear()
            waiting.forEach { sendToPages(it, null) }
            // The native component the page said hello to may answer it.
            receivers[message.receiver]?.handleReceivedMessage(message)
            return
        }
        if (message.receiver == "*") {
            receivers.values.forEach { it.handleReceivedMessage(message) }
            sendToPages(message, wrapper)
            return
        }
        val receiver = receivers[message.receiver]
        if (receiver != null) {
            receiver.handleReceivedMessage(message)
        } else {
            // Not for a native component: it goes on to the other pages.
            Logger.log(this, "Message for ${message.receiver} passed on to the pages, action: ${message.action}")
            sendToPages(message, wrapper)
        }
    }

    private fun sendToPages(message: WebViewMessage, origin: WebViewWrapper?) {
        val targets = readyWrappers.filter { it !== origin && !it.released }
        if (targets.isEmpty()) {
            if (origin == null) {
                pending.add(message)
            } else {
                val text = "No page to pass the message for ${message.receiver} on to, action: ${message.action}"
                Logger.log(this, text)
                sendEvent(this, createErrorEvent(this, "failedToFindReceiverForMessage", text).withWebViewMessage(message))
            }
            return
        }
        targets.forEach { it.sendMessage(message) }
    }
}
