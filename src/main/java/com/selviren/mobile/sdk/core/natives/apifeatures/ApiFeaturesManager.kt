package com.selviren.mobile.sdk.core.natives.apifeatures

import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.configuration.model.config.ApiFeature
import com.selviren.mobile.sdk.core.natives.NativeComponent
import support.JsonMapper
import support.PropertyDelegate

/**
 * The API features that the native side offers the pages, as the configuration lists them: each
 * feature by name with the versions it is offered in. A feature the configuration does not list is
 * not enabled in any version.
 */
class ApiFeaturesManager(parentComponent: SdkComponent?) : SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate(parentComponent)

    private fun features(): List<ApiFeature> =
        configManager?.load()?.configuration?.apiFeatures.orEmpty().filter { it.name != null }

    fun isEnabled(name: String, version: Int): Boolean =
        features().any { it.name == name && it.versions.orEmpty().contains(version) }

    fun isFeatureEnabled(name: String, version: Int): Boolean = isEnabled(name, version)

    /**
     * The highest version of the feature that is offered, or null.
     */
    fun getVersion(name: String): Int? =
        features().filter { it.name == name }.flatMap { it.versions.orEmpty() }.maxOrNull()

    /**
     * Answers a page's "getApiFeatures" with the features offered, as a JSON object of each
     * feature's versions.
     */
    internal fun handleMessage(message: WebViewMessage, nativeComponent: NativeComponent) {
        val offered = LinkedHashMap<String, List<Int>>()
        features().forEach { feature -> offered[feature.name!!] = feature.versions.orEmpty() }
        nativeComponent.sendMessage(
            WebViewMessage(
                "getApiFeaturesResponse",
                nativeComponent.targetName,
                message.sender,
                message.messageId,
                mapOf("features" to JsonMapper.toJson(offered))
            )
        )
    }
}
