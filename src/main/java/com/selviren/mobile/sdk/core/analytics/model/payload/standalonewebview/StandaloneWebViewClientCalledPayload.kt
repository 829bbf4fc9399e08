/*
 * Reports one standalone web-view client callback as an analytics payload under the
 * "standaloneWebView" type.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload.standalonewebview

import com.selviren.mobile.sdk.core.analytics.model.payload.AnalyticsPayload

data class StandaloneWebViewClientCalledPayload(
    val method: String,
    val url: String?,
    val error: String?,
    val extraParams: String? = null,
) : AnalyticsPayload {

    /**
     * Null url, error or extraParams stay in the map as null values and are not dropped, so the
     * map always has four keys.
     */
    override fun payload(): Map<String, String?> = mapOf(
        "method" to method,
        "url" to url,
        "error" to error,
        "extraParams" to extraParams
    )

    override fun type(): String = source

    private val source = "standaloneWebView"
}
