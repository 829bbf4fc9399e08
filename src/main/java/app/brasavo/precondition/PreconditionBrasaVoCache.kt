/*
 * Holds precondition data for the asset cache by wiring a precondition parser, fetcher and asset
 * reader into StateHolder, and loads persisted data as soon as it is built. Instances come only
 * from create.
 */
package app.brasavo.precondition

import app.analytics.AnalyticsEvent
import com.selviren.mobile.sdk.core.di.SdkComponent as ComponentContext
import app.brasavo.fetch.Fetcher
import app.brasavo.fetch.PreconditionFetcher
import model.AssetName
import model.Precondition
import app.brasavo.model.StateHolder
import asset.AssetReader
import asset.BrasaVoPreconditionsAsset
import parser.DataParser
import parser.PreconditionParser

class PreconditionBrasaVoCache private constructor (component: ComponentContext) : StateHolder<Precondition>(component) {

    override val state: AssetName = AssetName.Precondition
    override val loader: DataParser<Precondition> = PreconditionParser(this)
    override val fetcher: Fetcher<Precondition> = PreconditionFetcher(this, loader, state)
    override val updater: AssetReader<Precondition> = BrasaVoPreconditionsAsset(this, loader, state)

    override val loadedEvent: AnalyticsEvent = AnalyticsEvent.LOADED_PERSISTED_KP_WRAPPER_PRECONDITION_SUCCESS
    override val loadFailureMessage: String = "failedToLoadPersistedBrasaVoPrecondition"


    /**
     * Runs after the overrides above are initialized, so load() sees them all set.
     */
    init {
        load()
    }

    companion object {

        private var instance: PreconditionBrasaVoCache? = null

        /**
         * Each call returns a freshly built holder that loads its data again; only the first is
         * stored in instance.
         */
        @Synchronized
        fun create(component: ComponentContext): PreconditionBrasaVoCache {

            val cache = PreconditionBrasaVoCache(component)
            if (instance === null) {
                instance = cache
            }
            return cache
        }
    }
}
