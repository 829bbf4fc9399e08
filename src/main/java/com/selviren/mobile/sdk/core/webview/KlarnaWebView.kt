package com.selviren.mobile.sdk.core.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import com.selviren.mobile.sdk.core.Integration

/**
 * The web view of an SDK component, set up for the integration it serves: scripts and storage on,
 * no file access.
 */
@SuppressLint("ViewConstructor", "SetJavaScriptEnabled")
class KlarnaWebView(context: Context, val integration: Integration?) : WebView(context) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = false
    }
}
