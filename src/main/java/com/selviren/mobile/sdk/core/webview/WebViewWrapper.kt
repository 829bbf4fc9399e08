package com.selviren.mobile.sdk.core.webview

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.selviren.mobile.sdk.core.communication.MessageQueueController
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.log.Logger
import support.JsonMapper
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * A web view on the message bus. The page posts its messages as JSON text to the JavaScript
 * interface [HANDLER_NAME] (postMessage); the bus's messages reach the page through
 * window.[PAGE_HOOK].receiveMessage. The web view is held weakly.
 */
class WebViewWrapper @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface") constructor(
    webView: WebView,
    val type: WebViewType,
    private val messageQueueController: MessageQueueController
) {

    val instanceId: String = UUID.randomUUID().toString()

    /**
     * The kind of component page this web view shows, as analytics name it.
     */
    val componentName: String
        get() = type.name.lowercase()

    private val webViewRef = WeakReference(webView)

    val webView: WebView?
        get() = webViewRef.get()

    /**
     * Set once the web view has been taken off the bus; no message goes to it after that.
     */
    var released: Boolean = false

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(MessageHandler(), HANDLER_NAME)
    }

    fun sendMessage(message: WebViewMessage) {
        val json = JsonMapper.toJson(message)
        webView?.evaluateJavascript("window.$PAGE_HOOK && window.$PAGE_HOOK.receiveMessage($json);", null)
    }

    /**
     * The page calls postMessage on the web view's own thread; the message is handed to the bus on
     * the main thread.
     */
    inner class MessageHandler {
        @JavascriptInterface
        fun postMessage(json: String?) {
            val message = try {
                JsonMapper.parser.fromJson(json, WebViewMessage::class.java)
            } catch (throwable: Throwable) {
                Logger.error(this@WebViewWrapper, "Failed to read a message from the page: $json, error: ${throwable.message}")
                null
            } ?: return
            mainHandler.post {
                if (!released) {
                    messageQueueController.receiveFromPage(message, this@WebViewWrapper)
                }
            }
        }
    }

    companion object {
        const val HANDLER_NAME = "KlarnaNativeHookMessageHandler"
        const val PAGE_HOOK = "__KlarnaNativeHook"
    }
}
