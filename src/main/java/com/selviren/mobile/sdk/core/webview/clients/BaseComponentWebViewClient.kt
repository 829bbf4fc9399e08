package com.selviren.mobile.sdk.core.webview.clients

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.selviren.mobile.sdk.core.natives.NativeComponent as CommonSDKController
import result.WebViewPayload
import com.selviren.mobile.sdk.core.di.generalEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate
import com.selviren.mobile.sdk.core.util.platform.UriUtils
import com.selviren.mobile.sdk.core.util.platform.currentActivity
import com.selviren.mobile.sdk.core.util.platform.fallbackLoadUrl

/**
 * This is a base class for Webview clients used by components
 */
internal abstract class BaseComponentWebViewClient(
    commonSDKController: CommonSDKController,
    context: Context,
) : CardScanWebViewClient(commonSDKController, context) {

    /**
     * A reference to the instance of [CommonSDKController]
     */
    val commonSDKController by WeakReferenceDelegate(commonSDKController)

    /**
     * Handles other urls in a safe way
     *
     * @param view the WebView that loads the url
     * @param url the url to handle
     * @return true if the URL was resolved, otherwise false
     */
    internal fun handleOtherUrl(view: WebView?, url: String?): Boolean {
        // Stop early if URL is considered unsafe
        if (url != null && !UriUtils.isSecure(url)) {
            // Rejected URLs return false. A null url skips this check and every later step, ending
            // in the failure event below.
            val message =
                "BaseComponentWebViewClient.handleOtherUrlSchema(): URL \"$url\" is unsafe"
            logError(message)
            val errorEvent =
                generalEvent("movingFullscreenRejectedUnsecureUrl", message).extraParam("url" to url)
            sendAnalyticsEvent(errorEvent.payload(WebViewPayload.from(view, commonSDKController?.getComponent(view)?.componentName)))
            return false
        }

        // Try to resolve the url with an external activity
        if (url != null && fallbackLoadUrl(
                context,
                this,
                url,
                null,
                view,
                "externalActivityNotFound",
                "fullscreenLoadUriSyntaxException"
            )
        ) {
            // An external activity handled the URL, so the sandbox browser is not tried.
            return true
        }

        // The sandbox browser is the last resort and needs the hosting activity. Without an
        // activity, or with a false result, control falls through to the failure event.
        if (url != null) {
            view?.currentActivity()?.let {
                val handeledUrl = sandboxBrowserController?.loadMasterCheckoutUrl(it, url, true)
                if (handeledUrl == true) return true
            }
        }

        // Also reached for a null url, in which case the message contains "null".
        val message = "Failed to resolve $url when overriding fullscreen url loading"
        sendAnalyticsEvent(
            generalEvent("failedToResolveFullscreenUrl", message)
        )
        return false
    }

    /**
     * Pass down the [WebResourceRequest] to Debug Manager
     */
    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // Every request is reported to the debug manager before the default interception decides
        // the response.
        debugManager?.onNetworkTrafficReceived(request)

        return super.shouldInterceptRequest(view, request)
    }

    /**
     * Pass down the page finished event to the controller
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Nothing is forwarded when commonSDKController is null.
        commonSDKController?.onPageFinished(view!!)
    }
}
