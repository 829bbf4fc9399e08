/*
 * Downloads, persists and reads back the string asset named BrasaVo through the shared remote
 * asset machinery, using its own parser, writer, reader and preconditions. Instances come only
 * from create. The init block calls getAsset, so each new manager starts loading at once, and
 * getUrl takes the address from the config asset.
 */
package com.selviren.mobile.sdk.core.io.assets.manager.wrapper.index

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon
import com.selviren.mobile.sdk.core.analytics.Analytics
import com.selviren.mobile.sdk.core.di.SdkComponent
import com.selviren.mobile.sdk.core.io.assets.base.KlarnaAssetName
import com.selviren.mobile.sdk.core.io.assets.base.RemoteAssetManager
import com.selviren.mobile.sdk.core.io.assets.manager.config.ConfigManager
import com.selviren.mobile.sdk.core.io.assets.manager.wrapper.index.preconditions.BrasaVoPreconditionsManager
import com.selviren.mobile.sdk.core.io.assets.parser.StringParser
import com.selviren.mobile.sdk.core.io.assets.reader.BrasaVoReader
import com.selviren.mobile.sdk.core.io.assets.writer.BrasaVoWriter
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigConstants
import com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints.toUrlString
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrl
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrls
import com.selviren.mobile.sdk.core.log.e

import java.io.File

internal class BrasaVoManager private constructor(component: SdkComponent) :
    RemoteAssetManager<String>(component) {

    override val assetName = KlarnaAssetName.BrasaVo
    override val parser = StringParser(this)
    override val writer = BrasaVoWriter(this, parser, assetName)
    override val reader = BrasaVoReader(this, parser, assetName)
    override val preconditionsManager = BrasaVoPreconditionsManager.create(this)

    override fun getFetchSuccessEvent() = Analytics.Event.FETCH_KP_WRAPPER_SUCCESS

    override val loadedEvent = Analytics.Event.LOADED_PERSISTED_KP_WRAPPER_SUCCESS

    override val loadPersistedFailedName = "failedToLoadPersistedBrasaVo"

    override val fetchFailedName = "failedToFetchBrasaVo"

    override fun getUpdateSuccessEvent() = Analytics.Event.UPDATE_KP_WRAPPER_SUCCESS

    // Starts loading the asset as soon as the manager is created
    init {
        // This runs after the property initializers written above it, so assetName, parser,
        // writer, reader, preconditions and the event names are already set when getAsset runs.
        getAsset()
    }

    override fun getUrl(): String {
        // Uses this manager's own config manager if one is set, and otherwise the instance for the
        // parent component.
        val configManager = this.configManager ?: ConfigManager.getInstance(parentComponent)
        val configFile = configManager.getAsset()
        // Any missing link gives a null url: no config, no assets section, no BrasaVo entry, or no
        // match for the alternative endpoint, environment and region.
        val url = configFile?.configuration?.assets?.findUrls(ConfigConstants.UrlNames.Assets.BrasaVo)?.urls?.findUrl(
            klarnaComponent?.resourceEndpoint?.alternative,
            klarnaComponent?.environment?.value,
            klarnaComponent?.region?.value,
        )?.endpoint?.toUrlString()
        // A null url falls back to the fixed default address.
        return url ?: "https://cdn.example/mobile-sdk/payments-wrapper-v2/v1/index.html"
    }

    companion object {

        // The first manager that was created
        private var instance: BrasaVoManager? = null

        /**
         * Synchronized so that two concurrent calls cannot both find instance null. Every call
         * still returns a new, already loading manager, but only the first one is stored.
         */
        @Synchronized
        fun create(component: SdkComponent) = BrasaVoManager(component).also {
            if (instance == null) {
                instance = it
            }
        }

        /**
         * Only builds the path under the app's files directory, without checking that the file
         * exists. It returns null when there is no context or when anything throws.
         */
        fun getBrasaVoFilePath(): String? {
            return try {
                KlarnaMobileSDKCommon.getContext()?.applicationContext?.let { applicationContext ->
                    File(applicationContext.filesDir, KlarnaAssetName.BrasaVo.fileName).absolutePath
                }
            } catch (e: Throwable) {
                e("Failed to open kp wrapper file, exception: ${e.message}")
                null
            }
        }
    }
}
