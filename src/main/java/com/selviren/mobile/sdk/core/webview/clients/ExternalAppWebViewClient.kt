/*
 * Hands URLs that the web view should not load itself to other apps. An intent URI is parsed and
 * launched. If no app takes it, an http or https browser_fallback_url is loaded in the same web
 * view. Failing that, the app-market page for the intent's package is opened. Each successful path
 * sends its own analytics event, and handleUrl returns true only when one of them succeeded. It
 * extends the card-scan client and forwards page-finished callbacks to the shared controller.
 */
package com.selviren.mobile.sdk.core.webview.clients

import analytics.AnalyticsEvent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import components.createErrorEvent
import components.createEvent
import components.sendEvent
import controller.CommonSDKController
import intents.IntentLauncher
import com.selviren.mobile.sdk.core.log.Logger
import result.ExternalAppPayload
import support.PropertyDelegate
import java.net.URISyntaxException

internal abstract class ExternalAppWebViewClient(commonSDKController: CommonSDKController, context: Context
) : CardScanWebViewClient(commonSDKController, context) {
    val commonSDKController: CommonSDKController? by PropertyDelegate(commonSDKController)

    /**
     * Every path that does not return true, including each caught exception, falls through to the
     * failedToResolveFullscreenUrl event and returns false. The specific exception events are sent
     * in addition to that one.
     */
    fun handleUrl(view: WebView?, url: String?): Boolean {
        val errorParamValue = "not-available"
        try {
            val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            // Adding the browsable category and clearing component and selector means the parsed
            // URI cannot name an exact activity, so only activities that accept browsable intents
            // can resolve it.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            val pm = context.packageManager
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val isExternalApp = IntentLauncher.startActivityIfPossible(
                context,
                this,
                intent,
                preferredIntent = true
            )

            if (isExternalApp) {
                sendEvent(
                    this@ExternalAppWebViewClient,
                    createEvent(
                        this@ExternalAppWebViewClient,
                        AnalyticsEvent.OPEN_EXTERNAL_APP
                    ).withPayload(ExternalAppPayload.factory.create(url))
                )
                return true
            } else {
                // Only fallbacks whose scheme is http or https, in any letter case, are loaded,
                // and they load in the current web view.
                val fallbackScheme = Uri.parse(intent.getStringExtra("browser_fallback_url") ?: "").scheme
                if (intent.hasExtra("browser_fallback_url") &&
                    (fallbackScheme.equals("http", true) || fallbackScheme.equals("https", true))
                ) {
                    val fallbackUrl = intent.getStringExtra("browser_fallback_url") ?: ""
                    view?.loadUrl(fallbackUrl)
                    sendEvent(
                        this@ExternalAppWebViewClient,
                        createEvent(
                            this@ExternalAppWebViewClient,
                            AnalyticsEvent.OPEN_EXTERNAL_APP_FALLBACK_URL
                        ).withPayload(ExternalAppPayload.factory.create(url))
                    )
                    return true
                }

                // No browser_fallback_url means we should check for the package name and open external app market page
                if (intent.`package` != null || url?.startsWith("bankid://") == true) {
                    val openExternalAppMarketSuccess = openExternalApp(intent, url)
                    if (openExternalAppMarketSuccess) return true
                }
            }
        } catch (throwable: ActivityNotFoundException) {
            sendEvent(
                this@ExternalAppWebViewClient,
                createErrorEvent(
                    this@ExternalAppWebViewClient,
                    "externalActivityNotFound",
                    "ActivityNotFoundException was thrown when trying to resolve url in fullscreen"
                ).withParams(
                    mapOf("url" to (url ?: errorParamValue))
                )
            )
        } catch (throwable: URISyntaxException) {
            sendEvent(
                this@ExternalAppWebViewClient,
                createErrorEvent(
                    this@ExternalAppWebViewClient,
                    "fullscreenLoadUriSyntaxException",
                    "URISyntaxException was thrown when trying to resolve url in fullscreen"
                ).withParams(
                    mapOf("url" to (url ?: errorParamValue))
                )
            )
        } catch (throwable: Throwable) {
            Logger.e(
                this,
                "Failed to handle url $url, exception: ${throwable.message}"
            )
        }
        sendEvent(
            this@ExternalAppWebViewClient,
            createErrorEvent(
                this@ExternalAppWebViewClient,
                "failedToResolveFullscreenUrl",
                "Failed to resolve $url when overriding fullscreen url loading"
            )
        )
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // The base handling runs first, then the shared controller, if present, is told the page
        // finished.
        commonSDKController?.onPageFinished(view!!)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // Each intercepted request is logged to the debug manager before interception is deferred
        // to the parent class.
        debugManager?.logRequest(request)
        return super.shouldInterceptRequest(view, request)
    }

    private fun openExternalApp(intent: Intent, url: String?): Boolean {
        // The hardcoded scheme prefix maps to a fixed package. Any other URL uses the intent's
        // package, which handleUrl passes here only when it is non-null.
        val packageName = if (url?.startsWith("bankid://") == true) "com.bankid.bus" else intent.`package`
        try {
            val openApp = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val externalAppOpened = IntentLauncher.startActivityIfPossible(
                context,
                this,
                openApp,
                preferredIntent = false
            )

            if (externalAppOpened) {
                sendEvent(
                    this@ExternalAppWebViewClient, createEvent(
                        this@ExternalAppWebViewClient,
                        AnalyticsEvent.OPEN_EXTERNAL_APP_MARKET_PAGE
                    ).withPayload(ExternalAppPayload.factory.create(url))
                )
                return true
            }
        } catch (throwable: ActivityNotFoundException) {
            val errorMessage =
                "ActivityNotFoundException was thrown when trying to open external app market page. error: ${throwable.message}"
            Logger.e(this, "$errorMessage\npackage name: $packageName")
            sendEvent(
                this@ExternalAppWebViewClient,
                createErrorEvent(
                    this@ExternalAppWebViewClient,
                    "externalActivityNotFound",
                    errorMessage
                ).withParams(
                    mapOf("packageName" to packageName)
                )
            )
        } catch (throwable: URISyntaxException) {
            val errorMessage =
                "URISyntaxException was thrown when trying to open external app market page. error: ${throwable.message}"
            Logger.e(this, "$errorMessage\npackage name: $packageName")
            sendEvent(
                this@ExternalAppWebViewClient,
                createErrorEvent(
                    this@ExternalAppWebViewClient,
                    "appMarketUriSyntaxException",
                    errorMessage
                ).withParams(
                    mapOf("packageName" to packageName)
                )
            )
        } catch (throwable: Throwable) {
            Logger.e(
                this,
                "Failed to open external activity when trying to open external app market page for ($packageName). error: ${throwable.message}"
            )
        }
        // Every failure, thrown or not, returns false, so handleUrl goes on to send its own
        // failure event.
        return false
    }
}
