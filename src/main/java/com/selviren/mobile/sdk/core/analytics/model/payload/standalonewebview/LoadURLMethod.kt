package com.selviren.mobile.sdk.core.analytics.model.payload.standalonewebview

/**
 * The HTTP method a standalone web view loaded a URL with.
 */
enum class LoadURLMethod {
    GET,
    POST
}
