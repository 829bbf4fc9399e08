package com.selviren.mobile.sdk.core.io.configuration.model.config

import com.selviren.mobile.sdk.core.io.configuration.model.ConfigConstants
import com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints.Endpoint

/**
 * The configuration: where each asset can be fetched from, the API features the native side offers
 * the pages (each in the versions it supports), whether card scanning is on and the texts of the
 * SDK's own screens.
 */
data class Configuration(
    val assets: List<AssetUrls>?,
    val apiFeatures: List<ApiFeature>? = null,
    val cardScanning: FeatureToggle? = null,
    val texts: Map<String, TextItem>? = null
) {
    /**
     * The text under the key, or null.
     */
    fun readTextObject(key: String): TextItem? = texts?.get(key)
}

/**
 * An API feature and the versions of it that are supported.
 */
data class ApiFeature(val name: String?, val versions: List<Int>?)

data class FeatureToggle(val enabled: Boolean?)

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
