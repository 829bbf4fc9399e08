package com.selviren.mobile.sdk.core.webview.clients.checkout

import android.util.Patterns
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.selviren.mobile.sdk.api.checkout.KlarnaCheckoutView
import com.selviren.mobile.sdk.core.CommonSDKController
import com.selviren.mobile.sdk.core.di.generalEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.util.WeakReferenceDelegate
import com.selviren.mobile.sdk.core.util.platform.currentActivity
import com.selviren.mobile.sdk.core.webview.clients.BaseComponentWebViewClient

/**
 * The WebViewClient setup for Checkout component
 */
internal class CheckoutWebViewClient(
    commonSDKController: CommonSDKController,
    checkoutView: KlarnaCheckoutView,
) : BaseComponentWebViewClient(commonSDKController, checkoutView.context) {

    /**
     * A reference to the instance of [KlarnaCheckoutView]
     */
    private val checkoutView by WeakReferenceDelegate(checkoutView)

    /**
     * Both overloads share one path, so the URL checks run the same whichever callback the WebView
     * uses.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        handleUrlLoading(view, request?.url.toString())

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
        handleUrlLoading(view, url)

    /**
     * Handle non file urls
     * 1. If the url is a web url, we attempt to load the url in custom tabs.
     * 2. If the url is not a web url, we resolve it as normal url.
     *
     * @param view WebView which load the url is.
     * @param url The url to be checked and loaded.
     * @return true if the url was handled, otherwise false
     */
    private fun handleUrlLoading(view: WebView?, url: String?): Boolean {
        // 1. Check whether the url has prefix http:// or https://
        if ((url?.startsWith("http://") == true) || (url?.startsWith("https://") == true)) {
            // 2. Use Patterns.WEB_URL.matcher() to further verify that the URL is valid
            if (Patterns.WEB_URL.matcher(url).matches()) {
                // 3. If the url is web url, use SandboxBrowserController to load it in custom tabs
                runCatching {
                    // The sandbox browser needs the activity hosting checkoutView. With no
                    // activity or no controller the result is null and the load returns false.
                    val handeledUrl =
                        checkoutView?.currentActivity()?.let {
                            sandboxBrowserController?.loadMasterCheckoutUrl(
                                it,
                                url,
                                true
                            )
                        }
                    // 4. true if the SDK loads the url in custom tabs successfully.
                    if (handeledUrl == true) {
                        return true
                    }
                    // 5. false if the SDK fails to load in custom tabs
                    return false
                }.onFailure {
                    // Only an exception thrown inside the block reaches here. After logging,
                    // execution continues to step 6 and returns false.
                    logError("Failed to load custom tabs intent for url $url, exception: ${it.message}")
                }
            }
            // 6. If verification failed with Patterns.WEB_URL.matcher(), then we resolve the url with false result.
            return false
        }
        // 7. If the url starts with file://, skip this verification.
        if (url?.startsWith("file://") == true) {
            return false
        }

        // 8. Otherwise report the failed verification and continue with the old logic.
        val message =
            "Failed to verify the provided url that was loaded in PaymentsWebView with Patterns.WEB_URL.matcher()"
        // Any other scheme, and a null url, is reported before being passed to handleOtherUrl.
        sendAnalyticsEvent(
            generalEvent("failedToVerifyUrlForInternalBrowser", message)
                .checkoutView(checkoutView)
                .extraParams(mapOf("url" to (url ?: "not-available")))
        )
        // The result of handleOtherUrl becomes the override decision.
        return handleOtherUrl(view, url)
    }
}
