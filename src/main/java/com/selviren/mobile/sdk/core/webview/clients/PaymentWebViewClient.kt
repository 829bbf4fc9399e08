/*
 * Routes URL loads in the payment web view. http and https links that match Android's web URL
 * pattern are offered to the controller as a custom tab opened from the hosting Activity. file
 * links stay in the web view. Every other scheme is reported and passed to the external-app
 * handling of the parent class. Both shouldOverrideUrlLoading overloads funnel into the same
 * method.
 */
package com.selviren.mobile.sdk.core.webview.clients

import android.app.Activity
import android.content.ContextWrapper
import android.util.Patterns
import android.webkit.WebResourceRequest
import android.webkit.WebView
import components.createErrorEvent
import components.sendEvent
import controller.CommonSDKController
import com.selviren.mobile.sdk.core.log.Logger
import payments.PaymentView

internal class PaymentWebViewClient(commonSDKController: CommonSDKController, private val paymentView: PaymentView) : ExternalAppWebViewClient(commonSDKController, paymentView.context) {

    private fun handlePaymentUrl(view: WebView?, url: String?): Boolean {
        val isHttpLink = url?.startsWith("http://") == true || url?.startsWith("https://") == true
        val isFileLink = url?.startsWith("file://") == true

        // Returning false lets the web view load the link itself. That happens when the pattern
        // fails, no Activity is found, the controller is absent, the custom tab does not open, or
        // an error is thrown.
        if (isHttpLink) {
            if (Patterns.WEB_URL.matcher(url!!).matches()) {
                try {
                    var activity: Activity? = null
                    var baseContext = paymentView.context

                    baseContext?.let {
                        // Unwraps ContextWrapper layers until an Activity is found. A wrapper
                        // whose base is itself ends the search.
                        while (baseContext is ContextWrapper) {
                            if (baseContext is Activity) {
                                activity = baseContext
                                break
                            }
                            val contextWrapper = baseContext as ContextWrapper
                            if (baseContext == contextWrapper.baseContext) {
                                // Break to prevent an endless loop
                                break
                            }
                            baseContext = contextWrapper.baseContext
                        }

                        activity?.let { activity ->
                            commonSDKController?.let {
                                if (it.tryOpenCustomTab(activity, url)) {
                                    return true
                                }
                            }

                            return false
                        }
                    }
                } catch (throwable: Throwable) {
                    Logger.e(this, "Failed to load custom tabs intent for url $url, exception: ${throwable.message}")
                }
            }
            return false
        } else if (isFileLink) {
            return false
        } else {
            // Any other scheme is reported as unverified before handleUrl decides whether to
            // override the load.
            sendEvent(
                this, createErrorEvent(
                    this,
                    "failedToVerifyUrlForInternalBrowser",
                    "Failed to verify the provided url that was loaded in PaymentsWebView with Patterns.WEB_URL.matcher()"
                ).withComponent(paymentView).withParams(
                    params = mapOf(
                        "url" to (url ?: "not-available")
                    )
                )
            )

            return handleUrl(view, url)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return handlePaymentUrl(view, request?.url?.toString())
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return handlePaymentUrl(view, url)
    }

}
