package com.selviren.mobile.sdk.core

/**
 * The public entries of the SDK that a component can be integrated through.
 */
enum class Integration {
    Payments,
    PostPurchase,
    StandaloneWebView
}
