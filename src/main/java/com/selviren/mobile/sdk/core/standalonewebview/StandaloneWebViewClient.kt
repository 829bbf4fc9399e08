/*
 * Android calls into this client and into chromeClient once setupWebViewClient has installed both
 * on the view. Every page callback and progress update first changes the state kept here, progress
 * and history. It then tells the app's client only while the owning view is still alive and a
 * client is set, and sends one analytics event after each such call. Navigation requests from both
 * the old and the new shouldOverrideUrlLoading go through handleUrlLoading.
 */
package com.selviren.mobile.sdk.core.standalonewebview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.api.standalonewebview.KlarnaStandaloneWebView
import com.selviren.mobile.sdk.api.standalonewebview.KlarnaStandaloneWebViewClient
import com.selviren.mobile.sdk.core.analytics.model.payload.standalonewebview.StandaloneWebViewClientCalledPayload
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.di.analyticsEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.natives.NativeComponent
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate
import com.selviren.mobile.sdk.core.webview.clients.BaseComponentWebViewClient
import com.selviren.mobile.sdk.core.webview.clients.WebViewOverlayBase
import support.PropertyDelegate

/**
 * The web view client of a standalone web view. It loads the http(s) pages in the view itself and
 * hands other URLs on (BaseComponentWebViewClient.handleOtherUrl); it keeps the history of the
 * pages shown and how far the current one has loaded, and tells the app's client, reporting each
 * call to it.
 */
internal class StandaloneWebViewClient(
    standaloneWebView: KlarnaStandaloneWebView,
    parentComponent: SdkComponent,
    client: KlarnaStandaloneWebViewClient?,
    commonSDKController: NativeComponent
) : BaseComponentWebViewClient(commonSDKController, standaloneWebView.context) {

    /**
     * Held weakly, so it reads null once the view is collected. Each callback then stops before
     * calling the app's client, although progress and history have already been updated.
     */
    private val standaloneWebView by WeakReferenceDelegate(standaloneWebView)

    /**
     * Null until setClient is called when none was given. Without a client, callbacks still update
     * state but send no analytics event.
     */
    private var client: KlarnaStandaloneWebViewClient? = client

    /**
     * Each onPageStarted appends its URL, nulls and repeats included. Nothing here removes
     * entries, so the list grows for as long as the client lives.
     */
    private val history: MutableList<String?> = mutableListOf()

    /**
     * Load progress of the current page: set to 0 when a page starts, to what the chrome client
     * reports while it loads, and to 100 when it finishes.
     */
    private var progress: Int = 0

    /**
     * Keeps the page's load progress and asks the app for the permissions a page wants.
     */
    val chromeClient = object : WebViewOverlayBase(parentComponent) {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Stored before the owner check, so getClientProgress stays current even after the
            // view is gone. For example, 40 stores 40, passes 40 to the app's client and reports
            // "40" as the extra parameter.
            progress = newProgress
            val owner = standaloneWebView ?: return
            // The qualified name reads the outer class's field, so a client set later through
            // setClient is used here as well.
            this@StandaloneWebViewClient.client?.let { appClient ->
                appClient.onProgressChanged(owner, newProgress)
                reportCall("onProgressChanged", view?.url, null, newProgress.toString())
            }
        }
    }

    fun getClient(): KlarnaStandaloneWebViewClient? = client

    fun setClient(client: KlarnaStandaloneWebViewClient) {
        this.client = client
    }

    fun getClientProgress(): Int = progress

    /**
     * Returns the live list itself, so the caller sees pages added later.
     */
    fun getHistory(): List<String?> = history

    /**
     * The error is null for calls that are not errors. The extra parameter carries only the
     * progress value.
     */
    private fun reportCall(method: String, url: String?, error: String?, extraParams: String? = null) {
        sendAnalyticsEvent(
            analyticsEvent(AnalyticsEvent.STANDALONE_WEB_VIEW_CLIENT_CALLED)
                .withPayload(StandaloneWebViewClientCalledPayload(method, url, error, extraParams))
        )
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Resetting here means a new page never starts from the previous page's 100.
        progress = 0
        history.add(url)
        val owner = standaloneWebView ?: return
        client?.let { appClient ->
            appClient.onPageStarted(owner, url, favicon)
            reportCall("onPageStarted", url, null)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        progress = 100
        val owner = standaloneWebView ?: return
        client?.let { appClient ->
            appClient.onPageFinished(owner, url)
            reportCall("onPageFinished", url, null)
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only the failure of the page itself is the client's concern, not that of its resources.
        if (request?.isForMainFrame == false) {
            return
        }
        // A null request passes the main-frame check, because null == false is false. It is then
        // reported with a null URL, and a null error gives a null description.
        val url = request?.url?.toString()
        val description = error?.description?.toString()
        val owner = standaloneWebView ?: return
        client?.let { appClient ->
            appClient.onReceivedError(owner, url, description)
            reportCall("onReceivedError", url, description)
        }
    }

    /**
     * Both overloads give the same answer, so the result does not depend on which one the platform
     * calls.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        handleUrlLoading(view, request?.url?.toString())

    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        handleUrlLoading(view, url)

    private fun handleUrlLoading(view: WebView?, url: String?): Boolean {
        if (url?.startsWith("http://") == true || url?.startsWith("https://") == true) {
            return false
        }
        return handleOtherUrl(view, url)
    }
}
