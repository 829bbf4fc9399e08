package com.selviren.mobile.sdk.api.callback

import android.webkit.WebView

/**
 * Receives the events that a page sends for the merchant, with the web view of the page, the
 * kind of event and its properties.
 */
interface KlarnaEventCallback {
    fun onEvent(webView: WebView, eventName: String, properties: Map<String, Any>)
}
