package com.selviren.mobile.sdk.core.webview

import android.webkit.WebView

/**
 * Puts web views on the message bus and takes them off again.
 */
interface WebViewStateController {

    fun createWrapper(webView: WebView, type: WebViewType): WebViewWrapper?

    fun onWebViewReleased(wrapper: WebViewWrapper)
}
