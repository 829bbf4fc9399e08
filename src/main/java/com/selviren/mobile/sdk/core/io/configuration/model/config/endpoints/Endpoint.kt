package com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints

/**
 * A URL as the configuration file gives it: protocol, host (with its port, if any) and path.
 */
data class Endpoint(val protocol: String?, val host: String?, val path: String?)

/**
 * The URL, or null when the host is missing; the protocol defaults to https.
 */
fun Endpoint.toUrlString(): String? {
    val host = host ?: return null
    return "${protocol ?: "https"}://$host${path ?: ""}"
}
