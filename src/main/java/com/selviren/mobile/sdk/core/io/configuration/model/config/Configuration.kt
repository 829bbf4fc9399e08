package com.selviren.mobile.sdk.core.io.configuration.model.config

import com.selviren.mobile.sdk.core.io.configuration.model.ConfigConstants
import com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints.Endpoint

/**
 * The configuration: where each asset can be fetched from.
 */
data class Configuration(val assets: List<AssetUrls>?)

/**
 * The places one asset can be fetched from, one for each configuration endpoint.
 */
data class AssetUrls(val name: String?, val urls: List<AssetUrl>?)

data class AssetUrl(val alternative: ConfigConstants.Alternative?, val endpoint: Endpoint?)

/**
 * The entry for the named asset, or null.
 */
fun List<AssetUrls>.findUrls(name: String): AssetUrls? = firstOrNull { it.name == name }

/**
 * The entry for the given endpoint; without an entry for it (or without an endpoint), the first
 * entry.
 */
fun List<AssetUrl>.findUrl(alternative: ConfigConstants.Alternative?): AssetUrl? =
    firstOrNull { it.alternative == alternative } ?: firstOrNull()
