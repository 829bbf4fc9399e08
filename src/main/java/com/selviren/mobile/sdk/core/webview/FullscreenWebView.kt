package com.selviren.mobile.sdk.core.webview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.webkit.WebView
import options.OptionsMode

/**
 * The web view of a separate fullscreen page, created for the component's integration mode. Its
 * background is transparent, so the fullscreen overlay shows around the page.
 */
@SuppressLint("ViewConstructor", "SetJavaScriptEnabled")
class FullscreenWebView(context: Context, val mode: OptionsMode?) : WebView(context) {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        setBackgroundColor(Color.TRANSPARENT)
    }
}
