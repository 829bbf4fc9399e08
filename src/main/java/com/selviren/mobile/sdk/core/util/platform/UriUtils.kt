package com.selviren.mobile.sdk.core.util.platform

import android.net.Uri

/**
 * Which URLs the SDK lets a web view load. A page may be loaded over https, and over http only
 * from this device (localhost); data:, file:, javascript: and other schemes are refused. A URL of
 * another app's own scheme is secure to hand on to that app, but is not loaded.
 */
internal object UriUtils {

    private val localHosts = setOf("localhost", "127.0.0.1", "::1", "[::1]")

    fun isSecure(url: String): Boolean {
        val uri = try {
            Uri.parse(url)
        } catch (throwable: Throwable) {
            return false
        }
        return when (uri.scheme?.lowercase()) {
            "https" -> true
            "http" -> uri.host?.lowercase() in localHosts
            null, "data", "file", "javascript" -> false
            else -> true
        }
    }

    /**
     * A URL the web view may load: secure, over http(s), and with a host.
     */
    fun isSafeUrl(url: String): Boolean =
        isSecure(url) && Uri.parse(url).scheme?.lowercase() in setOf("http", "https") && !Uri.parse(url).host.isNullOrBlank()
}
