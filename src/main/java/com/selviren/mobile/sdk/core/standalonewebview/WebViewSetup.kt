package com.selviren.mobile.sdk.core.standalonewebview

import android.webkit.WebView

/**
 * Makes the client the web view's client, and its chrome client the web view's chrome client.
 */
internal fun WebView.setupWebViewClient(client: StandaloneWebViewClient) {
    webViewClient = client
    webChromeClient = client.chromeClient
}
