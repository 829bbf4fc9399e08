/*
 * Reports a URL load in the standalone web view as an analytics payload under the
 * "standaloneWebView" type.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.standalonewebview

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

data class StandaloneWebViewNavigationLoadURLPayload(
    val url: String?,
    val method: LoadURLMethod
) : AnalyticsPayload {

    override fun payload(): Map<String, String?> =
        mapOf(
            "type" to "remote",
            "url" to url,
            "method" to method.name
        )

    override fun type(): String = source

    private val source = "standaloneWebView"
}
