package com.selviren.mobile.sdk.api.postpurchase

import analytics.AnalyticsManager
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.config.ApplicationHolder
import app.config.ConfigEndpoint
import bridge.MessageBridge
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.createErrorEvent
import com.selviren.mobile.sdk.core.di.sendEvent
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigConstants
import com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints.toUrlString
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrl
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrls
import com.selviren.mobile.sdk.core.log.Logger
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.natives.delegates.HandshakeDelegate
import com.selviren.mobile.sdk.core.natives.delegates.LoggingDelegate
import com.selviren.mobile.sdk.core.natives.delegates.PostPurchaseDelegate
import config.ConfigManager
import options.OptionsController
import postpurchase.PostPurchaseController
import support.PropertyDelegate
import kotlin.concurrent.thread

/**
 * The post-purchase SDK: after a purchase, the app lets its customer sign in (authorize) and shows
 * the operations on the order (render). Each call goes as a message to the post-purchase wrapper
 * page, which runs in this SDK's web view; the wrapper's answers come back to the listener. The
 * configuration names the wrapper page; it is fetched when the SDK is made, and calls made before
 * the page has said hello wait for it.
 *
 * The web view shows the pages the wrapper opens; the app may place it in its layout.
 */
class KlarnaPostPurchaseSDK @JvmOverloads constructor(
    context: Context,
    internal val eventListener: KlarnaPostPurchaseEventListener,
    resourceEndpoint: ConfigEndpoint = ConfigEndpoint.ALTERNATIVE_1
) {

    private val controller: PostPurchaseController

    private val nativeComponent: NativeComponent

    private val postPurchaseDelegate: PostPurchaseDelegate

    private val mainHandler = Handler(Looper.getMainLooper())

    @SuppressLint("SetJavaScriptEnabled")
    val webView: WebView = WebView(context)

    init {
        (context.applicationContext as? Application)?.let { ApplicationHolder.setApp(it) }
        controller = PostPurchaseController(
            object : MessageBridge {
                override fun send(message: WebViewMessage) {
                    nativeComponent.sendMessage(message)
                }
            },
            PropertyDelegate(this)
        )
        controller.analyticsManager = AnalyticsManager(controller)
        controller.optionsController = OptionsController(resourceEndpoint)
        controller.configManager = ConfigManager.create(controller)

        nativeComponent = NativeComponent(controller)
        postPurchaseDelegate = PostPurchaseDelegate(controller)
        nativeComponent.registerComponent(HandshakeDelegate())
        nativeComponent.registerComponent(LoggingDelegate())
        nativeComponent.registerComponent(postPurchaseDelegate)
        nativeComponent.attachWebView(webView, null)
        webView.webViewClient = nativeComponent.createWebViewClient(nativeComponent.getComponent(webView)!!, context)

        loadWrapperPage()
    }

    /**
     * The configuration is fetched off the main thread; the page is loaded on it.
     */
    private fun loadWrapperPage() {
        thread(name = "post-purchase-wrapper-loader", isDaemon = true) {
            val configuration = controller.configManager?.fetch()?.configuration
            val url = configuration?.assets
                ?.findUrls(ConfigConstants.UrlNames.Assets.PostPurchaseWrapper)
                ?.urls?.findUrl(controller.optionsController?.configEndpoint()?.alternative)
                ?.endpoint?.toUrlString()
            mainHandler.post {
                if (url != null) {
                    webView.loadUrl(url)
                } else {
                    val message = "The post-purchase wrapper page is not in the configuration"
                    Logger.error(this, message)
                    sendEvent(controller, createErrorEvent(controller, "failedToLoadPostPurchaseWrapper", message))
                }
            }
        }
    }

    /**
     * Starts the SDK for the customer's locale and country; onInitialize follows.
     */
    @JvmOverloads
    fun initialize(locale: String, purchaseCountry: String, design: String? = null) {
        postPurchaseDelegate.initialize(locale, purchaseCountry, design)
    }

    /**
     * Asks the customer to sign in and allow the app the given scope; onAuthorize follows.
     */
    @JvmOverloads
    fun authorizationRequest(
        clientId: String,
        scope: String,
        redirectUri: String,
        locale: String? = null,
        state: String? = null,
        loginHint: String? = null,
        responseType: String? = null
    ) {
        postPurchaseDelegate.authorize(clientId, scope, redirectUri, locale, state, loginHint, responseType)
    }

    /**
     * Shows the operation the token stands for; onRender follows with how it ended.
     */
    @JvmOverloads
    fun renderOperation(operationToken: String, locale: String? = null, redirectUri: String? = null) {
        postPurchaseDelegate.render(operationToken, locale, redirectUri)
    }

    /**
     * Takes the SDK's web view off the message bus and destroys it.
     */
    fun destroy() {
        nativeComponent.release()
        webView.destroy()
    }
}
