package com.selviren.mobile.sdk.api.standalonewebview

import android.app.Application
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.DownloadListener
import android.widget.FrameLayout
import app.config.ApplicationHolder
import com.selviren.mobile.sdk.api.KlarnaEventListener
import com.selviren.mobile.sdk.api.component.KlarnaComponent
import com.selviren.mobile.sdk.core.standalonewebview.StandaloneWebViewController

/**
 * A web view that an app places in its layout to show pages of its own (a shop's checkout, an
 * order page) with the SDK's native functions: the pages reach them through the message bus. Only
 * secure URLs are loaded. The client, when one is set, is told how the loading goes.
 */
class KlarnaStandaloneWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    client: KlarnaStandaloneWebViewClient? = null
) : FrameLayout(context, attrs), KlarnaComponent {

    init {
        (context.applicationContext as? Application)?.let { ApplicationHolder.setApp(it) }
    }

    private val controller = StandaloneWebViewController(this, client)

    init {
        controller.getWebView()?.let { webView ->
            addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * The client told how the loading goes; setting null keeps the current one.
     */
    var client: KlarnaStandaloneWebViewClient?
        get() = controller.getClient()
        set(value) {
            value?.let { controller.setClient(it) }
        }

    val url: String?
        get() = controller.getUrl()

    val title: String?
        get() = controller.getTitle()

    /**
     * How far the current page has loaded, 0 to 100.
     */
    val progress: Int
        get() = controller.getClientProgress()

    val contentHeight: Int
        get() = controller.getContentHeight()

    /**
     * The URLs the view has shown, oldest first.
     */
    val history: List<String?>
        get() = controller.getHistory()

    /**
     * Loads the URL, with the given headers if any; an unsafe URL is refused.
     */
    @JvmOverloads
    fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>? = null) {
        controller.loadUrl(url, additionalHttpHeaders?.toMutableMap())
    }

    fun canGoBack(): Boolean = controller.canGoBack()

    fun canGoForward(): Boolean = controller.canGoForward()

    fun goBack() {
        controller.goBack()
    }

    fun goForward() {
        controller.goForward()
    }

    fun reload() {
        controller.reload()
    }

    /**
     * The URL that brings the customer back to the app from another app; returns why it is
     * refused, or null when it is kept.
     */
    fun setReturnURL(returnURL: String): Throwable? = controller.validateReturnUrl(returnURL)

    /**
     * The listener is told the events that the view's pages send for the merchant.
     */
    fun registerEventListener(listener: KlarnaEventListener) {
        controller.addEventListener(listener)
    }

    fun unregisterEventListener(listener: KlarnaEventListener) {
        controller.removeEventListener(listener)
    }

    fun setDownloadListener(listener: DownloadListener) {
        controller.setDownloadListener(listener)
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        // The controller is not made yet while the view's own constructor sets its background.
        @Suppress("SENSELESS_COMPARISON")
        if (controller != null) {
            controller.setBackgroundColor(color)
        }
    }

    /**
     * Takes the view's pages off the message bus.
     */
    fun release() {
        controller.release()
    }
}
