package com.selviren.mobile.sdk.core.webview.clients

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selviren.mobile.sdk.core.communication.CardScanResponse
import com.selviren.mobile.sdk.core.di.SdkComponent
import support.JsonMapper
import support.PropertyDelegate
import java.io.ByteArrayInputStream

/**
 * The web view client of an SDK component. A page asks the native side about card scanning with
 * requests the client answers itself, without the network: a request for a path ending in
 * [CARD_SCAN_CHECK_PATH] (is scanning supported) and one ending in [CARD_SCAN_START_PATH] (scan a
 * card and give its details). The answers are JSON.
 */
internal abstract class BaseWebViewClient(parentComponent: SdkComponent?) : WebViewClient(), SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    abstract fun interceptCardScanCheck(url: String?): WebResourceResponse?

    abstract fun interceptCardScanStart(url: String?): WebResourceResponse?

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val url = request?.url?.toString()
        val path = request?.url?.path
        return when {
            path?.endsWith(CARD_SCAN_CHECK_PATH) == true -> interceptCardScanCheck(url)
            path?.endsWith(CARD_SCAN_START_PATH) == true -> interceptCardScanStart(url)
            else -> super.shouldInterceptRequest(view, request)
        }
    }

    /**
     * The answer to a check: {"supported": true|false}.
     */
    fun createResponse(@Suppress("UNUSED_PARAMETER") url: String?, supported: Boolean): WebResourceResponse =
        jsonResponse(JsonMapper.toJson(mapOf("supported" to supported)))

    /**
     * The answer to a scan: the response's fields; no response answers an empty object.
     */
    fun createResponse(@Suppress("UNUSED_PARAMETER") url: String?, response: CardScanResponse?): WebResourceResponse =
        jsonResponse(if (response != null) JsonMapper.toJson(response) else "{}")

    private fun jsonResponse(json: String): WebResourceResponse =
        WebResourceResponse("application/json", "UTF-8", ByteArrayInputStream(json.toByteArray(Charsets.UTF_8)))

    companion object {
        const val CARD_SCAN_CHECK_PATH = "/card-scanning/check"
        const val CARD_SCAN_START_PATH = "/card-scanning/start"
    }
}
