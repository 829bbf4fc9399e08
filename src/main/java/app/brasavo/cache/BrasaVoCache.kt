/*
 * Caches a string asset through CacheBase by wiring a string parser, a fetcher and an asset reader
 * to it, and loads persisted data as soon as an instance is built. The fetch URL comes from the
 * SDK configuration, with a fixed fallback. Each cache also builds its own precondition holder,
 * and a companion helper locates the asset file in the app's files directory.
 */
package app.brasavo.cache

import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.core.di.SdkComponent as ComponentContext
import app.config.ApplicationHolder
import config.ConfigManager
import app.brasavo.fetch.Fetcher
import app.brasavo.fetch.BrasaVoFetcher
import model.AssetName
import app.brasavo.model.CacheBase
import model.Precondition
import app.brasavo.model.StateHolder
import app.brasavo.precondition.PreconditionBrasaVoCache
import com.selviren.mobile.sdk.core.log.Logger
import asset.AssetReader
import asset.BrasaVoAsset
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigConstants
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrl
import com.selviren.mobile.sdk.core.io.configuration.model.config.findUrls
import com.selviren.mobile.sdk.core.io.configuration.model.config.endpoints.toUrlString
import parser.DataParser
import parser.StringParser
import java.io.File

/**
 * Only create can build one, and the cache itself is the component handed to its parser, fetcher,
 * reader and precondition holder.
 */
class BrasaVoCache private constructor (component: ComponentContext) : CacheBase<String>(component) {

    override val state: AssetName = AssetName.BrasaVo
    override val loader: DataParser<String> = StringParser(this)
    override val fetcher: Fetcher<String> = BrasaVoFetcher(this, loader, state)
    override val updater: AssetReader<String> = BrasaVoAsset(this, loader, state)
    /**
     * Constructing this holder runs its own init, so precondition data loads while this cache is
     * still being built.
     */
    override val stateHolder: StateHolder<Precondition> = PreconditionBrasaVoCache.create(this)

    override val loadedEvent: AnalyticsEvent = AnalyticsEvent.LOADED_PERSISTED_KP_WRAPPER_SUCCESS
    override val loadFailureMessage: String = "failedToLoadPersistedBrasaVo"
    override val fetchFailureMessage: String = "failedToFetchBrasaVo"
    override val fetchSuccessEvent: AnalyticsEvent = AnalyticsEvent.FETCH_KP_WRAPPER_SUCCESS
    override val updateSuccessEvent: AnalyticsEvent = AnalyticsEvent.UPDATE_KP_WRAPPER_SUCCESS

    /**
     * Placed after all property initializers, so load() runs with every override above already
     * set.
     */
    init {
        load()
    }

    override val url: String
        get() {
            val manager = configManager ?: ConfigManager.Companion.create(parentComponent)
            // Recomputed on each read; any null along the chain, such as no URL matching the
            // alternative endpoint, falls back to the default.
            return manager.load()?.configuration?.assets?.findUrls(ConfigConstants.UrlNames.Assets.BrasaVo)?.urls?.findUrl(optionsController?.configEndpoint()?.alternative)?.endpoint?.toUrlString() ?: "https://x.klarnacdn.net/mobile-sdk/klarna-mobile-sdk-payments-wrapper-v2/v1/index.html"
        }

    companion object {

        private var instance: BrasaVoCache? = null

        /**
         * Builds a new cache on every call; only the first one is stored in instance.
         */
        @Synchronized
        fun create(component: ComponentContext): BrasaVoCache {

            val cache = BrasaVoCache(component)
            if (instance === null) {
                instance = cache
            }
            return cache
        }

        /**
         * Returns null when no app or files directory is available, or when anything throws, in
         * which case the error is logged.
         */
        fun getFilePath(): String? {
            return try {
                ApplicationHolder.getApp()?.applicationContext?.filesDir?.let { directory ->
                    File(directory, AssetName.BrasaVo.fileName).absolutePath
                }
            } catch (throwable: Throwable) {
                Logger.error(this, "Failed to open kp wrapper file, exception: ${throwable.message}")
                null
            }
        }
    }
}
