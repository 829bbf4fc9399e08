package com.selviren.mobile.sdk.core.webview

/**
 * What a web view is used for: a component's own page, or a fullscreen page shown in a dialog.
 */
enum class WebViewType {
    COMPONENT,
    FULLSCREEN
}
