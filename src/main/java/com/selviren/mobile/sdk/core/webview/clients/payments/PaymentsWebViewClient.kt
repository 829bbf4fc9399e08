package com.selviren.mobile.sdk.core.webview.clients.payments

import android.util.Patterns
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.selviren.mobile.sdk.bridge.PaymentViewAbstraction
import com.selviren.mobile.sdk.core.CommonSDKController
import com.selviren.mobile.sdk.core.di.generalEvent
import com.selviren.mobile.sdk.core.di.sendAnalyticsEvent
import com.selviren.mobile.sdk.core.log.logError
import com.selviren.mobile.sdk.core.util.platform.currentActivity
import com.selviren.mobile.sdk.core.webview.clients.BaseComponentWebViewClient

/**
 * The WebViewClient setup for Payments component
 */
internal class PaymentsWebViewClient(
    commonSDKController: CommonSDKController,
    paymentView: PaymentViewAbstraction,
) : BaseComponentWebViewClient(commonSDKController, paymentView.context) {

    /**
     * A reference to the instance of [PaymentViewAbstraction]
     */
    private val paymentView: PaymentViewAbstraction = paymentView

    /**
     * A null request or url reaches handleUrlLoading as null and ends in the reporting path.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        handleUrlLoading(view, request?.url?.toString())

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
                    // Needs the activity hosting paymentView. With no activity or no
                    // sandboxBrowserController the result is null, so the load is not overridden.
                    val handeledUrl =
                        paymentView.currentActivity()?.let {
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
                    // Reached only when the block throws. After logging, the method falls through
                    // to step 6 and returns false.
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
        // Every other scheme, including a null url sent as "not-available", is reported before
        // handleOtherUrl runs.
        sendAnalyticsEvent(
            generalEvent("failedToVerifyUrlForInternalBrowser", message)
                .paymentView(paymentView)
                .extraParams(mapOf("url" to (url ?: "not-available")))
        )
        // The result of handleOtherUrl becomes the override decision.
        return handleOtherUrl(view, url)
    }
}
